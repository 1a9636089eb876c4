/*
 * Command that prints the key of the snapshot model key stored for one customer id.
 */
package com.pelvanix.tools.commands.platform.veriflow;

import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.VfSnapshotUtils;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

public class PrintSnapshotMk extends AbstractCommand
{
	private int cid;

	public PrintSnapshotMk(CommandState commandState) throws Exception
	{
		super(commandState);
	}

	@Override
	protected void populateOptions()
	{
		options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
	}

	@Override
	protected void init(String[] args) throws Exception
	{
		if (!cmd.hasOption("cid"))
		{
			// A missing cid stops init before execute can run.
			throw new RuntimeException("Customer ID is mandatory");
		}

		// Unlike the other tools here, a non-numeric cid is not caught, so the
		// NumberFormatException reaches the caller unchanged.
		this.cid = Integer.parseInt(cmd.getOptionValue("cid"));
	}

	@Override
	protected void execute() throws Exception
	{
		// getSnapshotMk is given only the customer id and the store, with no time, and the key
		// string of the result is logged.
		ModelKey snapMk = VfSnapshotUtils.getSnapshotMk(cid, commandState.getConfigStore());
		log(snapMk.getKey());
	}

	@Override
	public Command getCommand()
	{
		return Command.print_snapshot_mk;
	}

	public static void main(String[] args) throws Exception
	{
		// Runs against a PSQL-backed config store.
		ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
		ICommand command = new PrintSnapshotMk(new CommandState(configStore));
		command.doWork(args);
	}
}
