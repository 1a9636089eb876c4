/*
 * Runs one shell command, taken from the option checked as "c", through ScriptRunner and logs the
 * command text followed by whatever ScriptRunner.run returns. init stores the command that execute
 * reads, so it has to run first.
 */
package com.pelvanix.tools.commands.platform.generic;

import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandConstants;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ScriptRunner;
import com.pelvanix.tools.commands.framework.ShortLongOption;

public class RunBashCommand extends AbstractCommand {

	private String bashCommand;
	private static final String HELP = "Execute Bash Command";
	
	public RunBashCommand(CommandState commandState) throws Exception {
		super(commandState);
	}

	@Override
	protected void populateOptions() {
		options.addOption(new CommandOption(ShortLongOption.cmd, true, "Enter Command to be run using bash"));
	}

	@Override
	protected void init(String[] args) throws Exception {
		if(cmd.hasOption("c")) {
			this.bashCommand = cmd.getOptionValue("c");
		}
		else {
			// A missing option stops the command before execute, with the help text carried in the
			// exception message.
			throw new RuntimeException(HELP + CommandConstants.LS + getHelp());
		}
	}

	@Override
	protected void execute() throws Exception {
		log(bashCommand);
		log(ScriptRunner.run(bashCommand));		
	}

	@Override
	public Command getCommand() {
		return Command.bash;
	}

}
