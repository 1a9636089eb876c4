/*
 * Runs the Samza grid statistics script with arguments assembled from the command line. init
 * converts each selected option into script words, using extractArgs to split the multi-word
 * values of the programme, message and cache options. execute then passes the list, the output
 * stream and the output file path to ScriptRunner. init must run before execute and before any
 * extractArgs call, because both use input_args, which is null until init creates it.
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
import java.util.Arrays;
import java.util.List;

public class SamzaGridHealthCheck extends AbstractCommand {
    private static final String SCRIPT_PATH = "/home/ubuntu/build-target/infra/samzaGridStats.sh";
    private List<String> input_args;

    public SamzaGridHealthCheck(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        // The three report options take a value, which is split into separate script words rather
        // than passed whole.
        options.addOption(new CommandOption(ShortLongOption.programme, true, "This is optional parameter. "
                + "Display programme statistics from each of the platforms. Please use \"-h\" for help"));
        options.addOption(new CommandOption(ShortLongOption.message, true, "This is optional parameter. "
                + "Display message lag statistics from each of the platforms"));
        options.addOption(new CommandOption(ShortLongOption.cache, true, "This is optional parameter. "
                + "Display cache miss statistics from each of the platforms"));
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. "
                + "Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.finisedStartTime, true, "This is optional parameter. "
                + "By Default, the time is 24 hours. Get the list of killed applications for the last given time. "));
        options.addOption(new CommandOption(ShortLongOption.outDir, true, "This is an optional parameter. "
                + "If this is provided, then output will also be written in the specified directory. "
                + "Usage: -dir<output_file_dir>. Example: -dir /tmp/"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        input_args = new ArrayList<>();
        // Each report adds its keyword, then its split value, e.g. -pr "a b" yields [prog, a, b].
        // Reports come first, in the order prog, lagmsg, cache, followed by the -cid, -time and
        // -dir pairs.
        if(cmd.hasOption("pr")) {
            input_args.add("prog");
            extractArgs("pr");

        }
        if (cmd.hasOption("m")) {
            input_args.add("lagmsg");
            extractArgs("m");
        }
        if(cmd.hasOption("c")) {
            input_args.add("cache");
            extractArgs("c");

        }
        // Unlike the report values, these pass through unsplit as a flag and value pair.
        if (cmd.hasOption("cid")) {
            input_args.add("-cid");
            input_args.add(cmd.getOptionValue("cid"));
        }
        if(cmd.hasOption("time")){
            input_args.add("-time");
            input_args.add(cmd.getOptionValue("time"));
        }
        if(cmd.hasOption("dir")){
            input_args.add("-dir");
            input_args.add(cmd.getOptionValue("dir"));
        }
    }

    /**
     * Splits on a single space, so repeated spaces produce empty words: "a  b" becomes [a, , b]. A
     * missing value adds nothing.
     */
    public void extractArgs(String option){
        String s = cmd.getOptionValue(option);
        if (s != null) {
            String[] values = s.split(" ");
            input_args.addAll(Arrays.asList(values));
        }
    }

    @Override
    protected void execute() throws Exception {
        ScriptRunner.run(SCRIPT_PATH, input_args, out, outputFilePath);
    }

    @Override
    public Command getCommand() {
        return Command.samza_health_check;
    }

    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new SamzaGridHealthCheck(new CommandState(configStore));
        command.doWork(args);
    }
}
