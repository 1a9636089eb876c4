/*
 * Stores the customer id from the -cid option in the inherited GLOBAL_OPTION_VALUES map, then logs
 * every entry of that map as long option name = value. When -cid is absent nothing is stored and
 * execute still prints whatever the map already holds, so running it with no options just shows
 * the current values.
 */
package com.pelvanix.tools.commands.platform.generic;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.Map;

public class SetGlobalVariables extends AbstractCommand {

	public SetGlobalVariables(CommandState commandState) throws Exception {
		super(commandState);
	}

	@Override
	protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
	}

	@Override
	protected void init(String[] args) throws Exception {
		if (cmd.hasOption("cid")) {
			// The raw option text is kept as given, with no numeric check, and replaces any
			// earlier customer id value.
			GLOBAL_OPTION_VALUES.put(
					ShortLongOption.customerId, 
					cmd.getOptionValue("cid"));
		}
	}

	private void printGlobalVariables() {
		log("Printing Global Variables....");
		for(Map.Entry<ShortLongOption, String> entry : GLOBAL_OPTION_VALUES.entrySet()) {
			log(entry.getKey().longOpt + " = " + entry.getValue());
		}
	}
	
	@Override
	protected void execute() throws Exception {
		printGlobalVariables();
	}

	@Override
	public Command getCommand() {
		return Command.set_global_variables;
	}
	
	public static void main(String[] args) throws Exception {
		// Standalone entry point backed by the PSQL config store.
		ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
		ICommand command = new SetGlobalVariables(new CommandState(configStore));
		command.doWork(args);		
	}

}
