/*
 * Decodes a 64-bit flow application id given in hex and logs the application number held in its
 * low 24 bits. init requires -appId. execute converts the hex string to bytes, rejects any result
 * that is not exactly 8 bytes, and builds an int from bytes 5 to 7 with a zero byte in front.
 */
package com.pelvanix.tools.commands.platform.flow;

import com.pelvanix.common.utils.ByteUtils;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

public class FlowApplicationId extends AbstractCommand {
	private String appId;

	public FlowApplicationId(CommandState commandState) throws Exception {
		super(commandState);
	}

	@Override
	protected void populateOptions() {
		options.addOption(new CommandOption(ShortLongOption.flowApplicationId, true,
				"Flow applicationId(64 bits) in hex format. Ex:  -appId 140000B122000FFF"));
	}

	@Override
	protected void init(final String[] args) throws Exception {
		if (!cmd.hasOption("appId")) {
			log("Please provide flow appiId using -appId option");
			throw new RuntimeException(getHelp());
		}
		appId = cmd.getOptionValue("appId");
	}

	@Override
	protected void execute() throws Exception {
		// For "140000B122000FFF" the bytes are 14 00 00 B1 22 00 0F FF, so bytes 5 to 7 are 00 0F
		// FF, which read most significant first give 0x000FFF, or 4095.
		final byte[] bs = CommandUtils.hexStringToByteArray(appId);
		// Either the helper's not-set array or a length other than 8 bytes aborts with the help
		// text. For example, "14000B" gives only 3 bytes.
		if (bs == CommandUtils.DEFAULT_BYTE_ARRAY_NOT_SET || bs.length != 8) {
			throw new RuntimeException(getHelp());
		}
		// convert last 24 bits to int (application id)
		log(String.format("For Flow appId: [%s] appId is: [%s]", appId,
				ByteUtils.bytesToInt((byte) 0, bs[5], bs[6], bs[7])));
	}

	@Override
	public Command getCommand() {
		return Command.flow_app_id;
	}

    public static void main(String argv[]) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new FlowApplicationId(new CommandState(configStore));
        command.doWork(argv);
        // Ends the JVM after the command returns, even if other non-daemon threads are still
        // running.
        System.exit(0);
    }

}
