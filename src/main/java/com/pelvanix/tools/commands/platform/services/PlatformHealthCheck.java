/*
 * Runs a platform statistics shell script with flags chosen on the command line. populateOptions
 * registers the cpu, memory, disk, file-descriptor and platform options, and init turns the parsed
 * options into the script's argument list. execute hands that list to ScriptRunner together with
 * the command's output stream and output file path. execute depends on init having run first,
 * since input_args is null until then.
 */
package com.pelvanix.tools.commands.platform.services;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ScriptRunner;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PlatformHealthCheck extends AbstractCommand{
	/**
	 * Fixed absolute path of the script that execute runs; no option changes it.
	 */
	private static final String SCRIPT_PATH = "/home/ubuntu/build-target/infra/platform_statistics.sh";
    /**
     * Script arguments built by init; flags land in a fixed order no matter how they were typed.
     */
    List<String> input_args;

    public PlatformHealthCheck(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.cpu, false, "This is optional no-arg parameter. "
        		+ "If this is provided health check will be performed on CPU ony"));
        options.addOption(new CommandOption(ShortLongOption.memory, false, "This is optional no-arg parameter. "
        		+ "If this is provided health check will be performed on memory ony"));
        options.addOption(new CommandOption(ShortLongOption.disk, false, "This is optional no-arg parameter. "
        		+ "If this is provided health check will be performed on disk ony"));
        options.addOption(new CommandOption(ShortLongOption.fd, false, "This is optional no-arg parameter. "
        		+ "If this is provided health check will be performed on file descriptor ony"));
        // Takes a value, unlike the four flags above, which only signal by being present.
        options.addOption(new CommandOption(ShortLongOption.platform, true, "This is a optional parameter. "
                + "If this is provided health check will be performed on specified platform. "
                + "However depending on service you might see output from all platforms. "
                + "Usage: -pn <platform>. Example: -pn  platform1 "));

    }

    @Override
    protected void init(String[] args) throws Exception {
        input_args = new ArrayList<>();
        // A -pn given with an empty value is rejected: help is logged and also thrown, so the
        // command stops before execute.
        if (cmd.hasOption("pn")) {
            if (StringUtils.isEmpty(cmd.getOptionValue("pn"))){
                log(getHelp());
                throw new RuntimeException(getHelp());
            }
            // Passed on as a pair, e.g. -pn platform1 yields [-pn, platform1], and it always leads
            // the list.
            input_args.add("-pn");
            input_args.add(cmd.getOptionValue("pn"));
        }
        // The order of these checks sets the script's argument order: with -c -pn p1 -fd given,
        // the list is [-pn, p1, -fd, -c].
        if(cmd.hasOption("fd")){
            input_args.add("-fd");
        }
        if(cmd.hasOption("m")){
            input_args.add("-m");
        }
        if(cmd.hasOption("d")){
            input_args.add("-d");
        }
        if(cmd.hasOption("c")){
            input_args.add("-c");
        }

    }

    @Override
    protected void execute() throws Exception {
        ScriptRunner.run(SCRIPT_PATH, input_args, out, outputFilePath);
    }

    @Override
    public Command getCommand() {
        return Command.platform_health_check;
    }

    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new PlatformHealthCheck(new CommandState(configStore));
        command.doWork(args);
    }
}
