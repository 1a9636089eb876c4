/*
 * Computes AWS flow context for a customer's VPCs. init parses the customer id, opens a session at
 * the current clock time, builds an AWSFlowContextService over it, and fills modelKeys from -mk
 * or, without it, from every AWS_VPC key the session returns for that customer. execute asks the
 * service to create the flow context for each key, then calls the static
 * DomainUniqueIdService.destroy, whose instance the constructor fetched from the same config
 * store.
 */
package com.pelvanix.tools.commands.platform.network;

import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.layer3.AWSFlowContextService;
import com.pelvanix.programs.utils.DomainUniqueIdService;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.Set;

public class ComputeVPCContext extends AbstractCommand {
	private Set<ModelKey> modelKeys;
	private AWSFlowContextService awsFlowContextService;
	/**
	 * Fetched from the config store at construction, before any option is read, and handed to
	 * AWSFlowContextService in init.
	 */
	private final DomainUniqueIdService domainUniqueIdService;

	public ComputeVPCContext(CommandState commandState) throws Exception {
		super(commandState);
		this.domainUniqueIdService = DomainUniqueIdService.getInstance(commandState.getConfigStore());
	}

	@Override
	protected void populateOptions() {
		options.addOption(new CommandOption(ShortLongOption.customerId, true,
				"Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
		options.addOption(new CommandOption(ShortLongOption.modelKeys, true,
				"This is an optional field. If this is provided then Flow context computation will be done for only those VPCs, else for all vpcs. Usage: -mk <VPC_MK> . Example: -mk 10000:603:123456"));
	}

	@Override
	protected void init(String[] args) throws Exception {
		if (!cmd.hasOption("cid")) {
			throw new RuntimeException(getHelp());
		}

		int customerId;
		try {
			// A value such as "abc", or one beyond int range, fails parseInt; the bad text is
			// logged and the help text is thrown instead.
			customerId = Integer.parseInt(cmd.getOptionValue("cid"));
		} catch (Exception e) {
			log(String.format("Please provide valid customerId [%s]",
					cmd.getOptionValue("cid")));
			throw new RuntimeException(getHelp());
		}

		long time = Clock.instance().getCurrentTimeMillis();

		ISession session = SessionFactory.getInstance().getInitTimeSession(commandState.getConfigStore(),
				commandState.getDataModel(), time);
		awsFlowContextService = new AWSFlowContextService(customerId, session, domainUniqueIdService);

		// A set, so a key repeated in -mk or returned twice by the session is processed once.
		modelKeys = Sets.newHashSet();
		if (cmd.hasOption("mk")) {
			modelKeys.addAll(CommandUtils.getModelKeys(cmd.getOptionValue("mk")));
		} else {
			Iterable<ModelKey> mks = session
					.getAllModelKeys(customerId, ObjectType.AWS_VPC, BaseCoreEntity.PropertyName._canonical.name()).get();
			// If the session returns null or nothing, the set stays empty and execute processes no
			// VPC.
			if (NullOrEmpty.isFalse(mks)) {
				modelKeys.addAll(Sets.<ModelKey> newHashSet(mks));
			}
		}

		// 603 is the VPC object type
		for (ModelKey mk : modelKeys) {
			// This also rejects keys given through -mk, so one non-VPC key aborts init before any
			// computation starts.
			if (mk.getObjectType() != 603) {
				throw new RuntimeException("Please provide VPC mk: " + mk);
			}
		}
	}

	@Override
	protected void execute() throws Exception {
		Exception failure = null;
		try {
			for (ModelKey mk : modelKeys) {
				try {
					log("Computing Flow context for VPC: " + mk);
					awsFlowContextService.createAWSFlowContext(mk);
				} catch (Exception e) {
					log("Error while computing flow context, " + e);
					// Only the latest failure is kept: if two VPCs fail, both are logged but only
					// the second exception reaches the caller.
					failure = e;
				}
			}
			if (failure != null) {
				throw failure;
			}
		} finally {
			// destroy runs even when a VPC fails. A failure does not stop the remaining VPCs and is
			// rethrown to the caller after them.
			DomainUniqueIdService.destroy();
		}
	}

	@Override
	public Command getCommand() {
		return Command.vpc_flow_context_computation;
	}

	public static void main(String[] args) throws Exception {
		ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
		ICommand command = new ComputeVPCContext(new CommandState(configStore));
		command.doWork(args);
		// Reached only when doWork returns normally; an exception leaves main before exit.
		System.exit(0);
	}

}
