/*
 * Computes the flow distribution key for a source and destination IPv4 address pair and logs it.
 * init requires both -s and -d and rejects any value that IpAddressUtils does not accept as IPv4.
 * execute converts each address to an int, passes the source first and the destination second to
 * FlowDistKey.of, and logs the result through %s, so the printed text is that key's string form.
 */
package com.pelvanix.tools.commands.platform.flow;

import com.pelvanix.common.flow.FlowDistKey;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

public class FlowHasKey extends AbstractCommand {
	private String srcIp;
	private String dstIp;

	public FlowHasKey(CommandState commandState) throws Exception {
		super(commandState);
	}

	@Override
	protected void populateOptions() {
		options.addOption(new CommandOption(ShortLongOption.srcIp, true, "Source IP. Example: -s 10.1.1.129"));
		options.addOption(new CommandOption(ShortLongOption.dstIp, true, "Destination IP. Example: -d 10.1.1.201"));
	}

	@Override
	protected void init(final String[] args) throws Exception {
		// Missing either address aborts with only the help text.
		if (!cmd.hasOption("s") || !cmd.hasOption("d")) {
			throw new RuntimeException(getHelp());
		}
		srcIp = cmd.getOptionValue("s");
		dstIp = cmd.getOptionValue("d");
		// Validating in init means ipToInt in execute only ever receives strings that pass the
		// IPv4 check.
		validateIpAddress(srcIp);
		validateIpAddress(dstIp);
	}

	@Override
	protected void execute() throws Exception {
		log(String.format(
				"flow hash key: %s",
				FlowDistKey.of(Integer.valueOf(IpAddressUtils.ipToInt(srcIp)),
						Integer.valueOf(IpAddressUtils.ipToInt(dstIp)))));
	}

	@Override
	public Command getCommand() {
		return Command.flow_hash_key;
	}

	/**
	 * Shared by both addresses. The message includes the rejected value so the user can tell which
	 * of the two failed.
	 */
	private static void validateIpAddress(String ip) {
		if (!IpAddressUtils.isIPv4Address(ip)) {
			throw new RuntimeException("Please provide valid ip address:" + ip);
		}
	}

    public static void main(String argv[]) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new FlowHasKey(new CommandState(configStore));
        command.doWork(argv);
        // Exits explicitly after the command so the process ends even if other non-daemon threads
        // are still running.
        System.exit(0);
    }

}
