/*
 * Runs one shell command given with -c, either locally or, on a multi-platform deployment, once
 * per selected platform over ssh. init first checks for the deployment set file: when it exists,
 * its first line is split into platform names and the command runs remotely; otherwise it runs
 * locally through ScriptRunner. The -pn option narrows the remote targets to names that appear in
 * that file. execute logs each platform's name followed by its output, in the order of
 * platformInput.
 */
package com.pelvanix.tools.commands.platform.generic;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ScriptRunner;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommandExecutor extends AbstractCommand {

    String commandToExecute;
    String[] platformInput = new String[0];
    /**
     * Static and filled only from the first line of the deployment set file; stays empty when the
     * file is missing or empty.
     */
    static String[] platformArray = new String[0];
    boolean isCluster = false;
    /**
     * The mere existence of this file decides cluster mode in init.
     */
    File deploymentSetFile = new File("/home/ubuntu/build-target/deployment/deployment-set.info");

    private static final String SCRIPT_CLUSTER = "ssh -i /home/ubuntu/.ssh/id_rsa_pelvanix_keypair -o StrictHostKeyChecking=no support@%s \"sudo -S su ubuntu -c '%s'\"";

    public CommandExecutor(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.platform, true,
                "This is a optional parameter. If this is provided health check will be performed on specified platform. " +
                        "However depending on service you might see output from all platforms. " +
                        "Usage: -pn <platform>. Example: -pn  platform1 "));
        options.addOption(new CommandOption(ShortLongOption.cmd, true, "Command to execute on all platforms"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        isCluster = deploymentSetFile.exists();
        if (isCluster) {
            BufferedReader reader = new BufferedReader(new FileReader(deploymentSetFile));
            try {
                String s = reader.readLine();
                if (s != null) {
                    // Splits on commas and drops the whitespace around them: "p1 , p2,p3" becomes
                    // [p1, p2, p3].
                    platformArray = s.split("\\s*,\\s*");
                }
            } finally {
                reader.close();
            }
        }
        if (!cmd.hasOption("c")) {
            throw new RuntimeException(getHelp());

        }

        try {
            // Unknown names are logged and dropped; if none match, platformInput ends up empty and
            // execute runs nothing.
            if (cmd.hasOption("pn") && isCluster) {
                String[] requestedPlatforms = cmd.getOptionValue("pn").split("\\s*,\\s*");
                List<String> knownPlatforms = new ArrayList<>();
                for (String s : requestedPlatforms) {
                    if (!Arrays.asList(platformArray).contains(s)) {
                        log(String.format("Please provide valid platform: [%s]", s));
                    } else {
                        knownPlatforms.add(s);
                    }
                }
                platformInput = knownPlatforms.toArray(new String[0]);
            } else if (cmd.hasOption("pn") && !isCluster) {
                log("It is s single node platform. Showing output for single node.");
            } else {
                // Without -pn every platform listed in the file is targeted.
                platformInput = platformArray;
            }
        } catch (Exception e) {
            throw new RuntimeException(getHelp());
        }

        try {
            commandToExecute = cmd.getOptionValue("c");
        } catch (Exception e) {
            log(String.format("Please provide valid command: [%s]", cmd.getOptionValue("c")));
            throw new RuntimeException(getHelp());
        }
    }

    @Override
    protected void execute() throws Exception {
        if (isCluster) {
            for (String s : platformInput) {
                log("Platform:" + s);
                // Quotes in the command are escaped for the double and single quotes around it.
                String Script = String.format(SCRIPT_CLUSTER, s, commandToExecute.replace("'", "'\\''").replace("\"", "\\\""));
                log(ScriptRunner.run(Script));
            }
        } else {
            // Local runs pass the command text through unchanged.
            log(ScriptRunner.run(commandToExecute));
        }
    }

    @Override
    public Command getCommand() {
        return Command.command_executor;
    }

    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new CommandExecutor(new CommandState(configStore));
        command.doWork(args);
    }
}
