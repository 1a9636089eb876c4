/*
 * Runs a command shell fed either by a jline console, with completion and file-backed history, or
 * by an input file, optionally appending everything logged to an output file. After parsing the
 * startup options and choosing a node type, it loads customer ids and wraps the config store, node
 * type and writer in one CommandState. Each line's first word is resolved to a Command and the
 * remaining words go to the ICommand the shared CommandFactory returns. A failing command only
 * logs its message. A failure outside the loop prints the startup args, and cleanup flushes
 * history, closes the writer and exits the JVM.
 */
package com.pelvanix.tools.commands.framework;

import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import jline.console.ConsoleReader;
import jline.console.history.FileHistory;
import jline.console.history.History;
import jline.console.history.PersistentHistory;

import org.apache.commons.cli.CommandLine;

public final class CommandExecutor {

    private static final String ERROR_MSG_INVALID_INPUT = "Please provide a valid input: %s";

    /**
     * Command Executor utility method
     *
     * @param args arguments
     * @throws Exception throws
     */
    public static void main(String[] args) throws Exception {
        CommandOptions options = new CommandOptions();
        options.addOption(new CommandOption(ShortLongOption.outputFile, true,
                "This is an optional parameter. If this is provided, then output will also be written in the specified file. " +
                        "Usage: -out<output_file_path>. " +
                        "Example: -out /tmp/debug.log"
        ));
        options.addOption(new CommandOption(ShortLongOption.batchMode, true,
                "This is an optional parameter. If this is provided, then output will also be written in the specified file. " +
                        "Usage: -out<output_file_path>. " +
                        "Example: -out /tmp/debug.log"
        ));
        options.addOption(new CommandOption(ShortLongOption.nodeType, true, "Node type (platform/collector)"));

        ActivityMonitor activityMonitor = new ActivityMonitor();

        // DefaultParser throws ParseException on an unknown option or a missing value, which
        // leaves main before any console or file is opened.
        CommandLine cmd = options.getCommand(args);
        CommandState.NodeType nodeType;
        try {
            // The "n" value is upper-cased before Enum.valueOf, so "-n collector" gives COLLECTOR,
            // while an unknown name such as "edge" throws and falls back to PLATFORM, as does
            // leaving the option out.
            nodeType = cmd.hasOption("n")? CommandState.NodeType.valueOf(cmd.getOptionValue("n").toUpperCase()) : CommandState.NodeType.PLATFORM;
        } catch (IllegalArgumentException e) {
            nodeType = CommandState.NodeType.PLATFORM;
        }

        ConsoleReader console = null;
        BufferedReader reader = null;
        BufferedWriter out = null;
        // In batch mode there is no prompt, completion or history, and each non-blank line is
        // echoed through state.log before it runs.
        boolean batchMode = cmd.hasOption("f");
        if(batchMode) {
            File inFile = new File(cmd.getOptionValue("f"));
            FileInputStream fileInputStream = new FileInputStream(inFile);
            reader = new BufferedReader(new InputStreamReader(fileInputStream));
        } else {
            console = new ConsoleReader();
            console.setPrompt("arkin> ");
            console.addCompleter(CommandUtils.getConsoleCompete(nodeType));
            // A history file that cannot be created or read only prints a message, and the console
            // keeps working without it.
            try {
                File file = new File("/home/ubuntu/.rdb_history");
                if (!file.exists()) {
                    file.createNewFile();
                }

                console.setHistory(new FileHistory(file));
                console.setHistoryEnabled(true);
            } catch (Exception e) {
                System.out.println("Creating or Reading history file: /home/ubuntu/.rdb_history failed " + e.getMessage());
            }
        }

        if(cmd.hasOption("out")) {
            String outputFilePath = cmd.getOptionValue("out");
            // The second FileWriter argument selects append mode, so repeated runs add to the same
            // file; closing it in the finally block also flushes what state.log buffered.
            out = new BufferedWriter(new FileWriter(outputFilePath, true));
        }
        try {
            ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

            Iterable<Integer> listOfCids = getCustomerIds(configStore, nodeType);
            // With exactly one customer its id becomes the global customerId option value, so
            // commands see it preset; with zero or several nothing is stored.
            if(Iterables.size(listOfCids) == 1){
                AbstractCommand.GLOBAL_OPTION_VALUES.put(ShortLongOption.customerId, String.valueOf(listOfCids.iterator().next()));
            }
            CommandState state = new CommandState(configStore, nodeType, out);
            if (!batchMode) {
                // Print Help
                printHelp(state, null);
            }
            //Start monitor thread
            activityMonitor.startActivityMonitor();

            String input;
            // A null line means end of file or end of console input and ends the loop just like
            // the exit command.
            while ((input = (batchMode ? reader.readLine() : console.readLine())) != null) {
                // The finally block below resets this flag and records the time even when a blank
                // line takes the continue branch or the command throws.
                activityMonitor.setIsExecutingCommand(true);
                try {
                    if (input.trim().equals("")) {
                        continue;
                    } else if (batchMode) {
                        state.log(input);
                    }
                    String[] inputArgs = CommandUtils.getInputArgs(input);

                    Command command = extractDebugOption(inputArgs);
                    // Drops the command name, so "help status" passes ["status"] and a lone "help"
                    // passes an empty array.
                    inputArgs = Arrays.copyOfRange(inputArgs, 1, inputArgs.length);
                    if (command == Command.help) {
                        printHelp(state, inputArgs);
                    } else if (command == Command.exit) {
                        System.out.println("Exiting...");
                        break;
                    } else {
                        // A Command without a registered implementation throws here and is logged
                        // like any other command failure.
                        ICommand debugger = CommandFactory.getFactory(state).get(command);
                        debugger.doWork(inputArgs);

                    }

                } catch (Exception e) {
                    state.log(e.getMessage());
                } finally {
                    activityMonitor.setLastActivity(Clock.instance().getCurrentTimeMillis());
                    activityMonitor.setIsExecutingCommand(false);
                }

            }
        } catch (Exception e) {

            // Reached for failures such as the config store or customer lookup; the read loop is
            // not resumed.
            System.out.println(String.format(ERROR_MSG_INVALID_INPUT, Arrays.toString(args)) + e);
        } finally {
            if (console != null) {
                if (console.isHistoryEnabled()) {
                    History history = console.getHistory();
                    if (history instanceof PersistentHistory) {
                        try {
                            ((PersistentHistory) history).flush();
                        } catch (IOException e) {
                            System.out.println("Writing to history file: /home/ubuntu/.rdb_history failed " + e.getMessage());
                        }

                    }
                }
                console.shutdown();
            }
            if (out != null) {
                out.close();
            }
        }
        // System.exit ends the JVM even if the activity monitor or other non-daemon threads are
        // still running.
        System.exit(0);
    }

    /**
     * PLATFORM nodes take ids from the config store; other node types run head on the deployment
     * customer file, which yields at most ten lines, and parse one integer per line. split drops
     * the trailing empty string, so "101\n102\n" becomes [101, 102], while a non-numeric line
     * throws NumberFormatException.
     */
    private static Iterable<Integer> getCustomerIds(ConfigStore configStore, CommandState.NodeType nodeType) throws Exception {
        Iterable<Integer> listOfCids;
        if (nodeType == CommandState.NodeType.PLATFORM) {
            listOfCids = (Iterable) configStore.getCustomerStore().listCustomers().get();
        } else {
            String output = ScriptRunner.run("head /home/ubuntu/build-target/deployment/customer.info");
            listOfCids = Arrays.asList(output.split("\n")).stream().map(Integer::parseInt).collect(Collectors.toList());
        }
        return listOfCids;
    }

    /**
     * A null argument list prints the grouped list from the factory; otherwise the first argument
     * is resolved, and any failure, an unknown name or a command without an implementation, falls
     * back to that grouped list.
     */
    private static void printHelp(@Nonnull CommandState state, String[] args) throws Exception {
        if (NullOrEmpty.isTrue(args)) {
            System.out.println(CommandFactory.getFactory(state).getHelp());
        } else {
            try {
                Command command = extractDebugOption(args);
                printHelp(command, state);
            } catch (Exception e) {
                printHelp(state, null);
            }
        }
    }

    private static void printHelp(@Nonnull Command command, @Nonnull CommandState state) throws Exception {
        ICommand debugger = CommandFactory.getFactory(state).get(command);
        String help = debugger.getHelp();
        System.out.println(String.format("%s %s", command, help));
    }

    // Resolves the first input argument to a command.
    private static Command extractDebugOption(@Nonnull String[] inputArgs) {
        Preconditions.checkNotNull(inputArgs, "Input can't be null");
        try {
            // Enum.valueOf is case-sensitive, so "Help" does not match help; an empty array and
            // unknown names both turn into "Invalid Command".
            return Command.valueOf(inputArgs[0]);
        } catch (Exception e) {
            throw new RuntimeException("Invalid Command");
        }
    }

}
