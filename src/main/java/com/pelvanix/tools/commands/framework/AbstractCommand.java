/*
 * Base for the command-line tools. The constructor registers the shared -out option and then the
 * subclass's own options. doWork runs one command: it adds global option values, parses the
 * arguments, opens the -out file, calls init and then execute, closes the file and finally runs
 * any piped command. Subclasses provide populateOptions, init and execute, and can override
 * getArgsForPipe to feed their results into a pipe. log writes to the CommandState and also to the
 * file while it is open.
 */
package com.pelvanix.tools.commands.framework;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

public abstract class AbstractCommand implements ICommand {

  protected final CommandState commandState;
  protected CommandOptions options;
  protected CommandLine cmd;
  protected BufferedWriter out;
  protected String outputFilePath;
  /**
   * Static, so values put here apply to every command in the process; initGeneric adds them only
   * to commands that define that option.
   */
  protected static Map<ShortLongOption, String> GLOBAL_OPTION_VALUES = new HashMap<>();
  protected DateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS zzz");
  protected static final String FDB_TX_NAME = "rdb-tools-reader";
  protected String[] pipedArgs;

  public AbstractCommand(CommandState commandState) throws Exception {
    this.commandState = commandState;
    // Runs from the constructor, so a subclass's populateOptions executes before that subclass's
    // field initializers and constructor body and must not depend on its own instance fields.
    populateGenericOptions();
  }

  private final void populateGenericOptions() {
    options = new CommandOptions();
    options.addOption(new CommandOption(ShortLongOption.outputFile, true,
        "This is an optional parameter. If this is provided, then output will also be written in the specified file. "
            + "Usage: -out<output_file_path>. Example: -out /tmp/debug.log"));
    populateOptions();
  }

  private final void initGeneric(String[] args) throws Exception {
    for (Map.Entry<ShortLongOption, String> entry : GLOBAL_OPTION_VALUES.entrySet()) {
      if (options.getOptions().hasShortOption(entry.getKey().shortOpt)
          && !ArrayUtils.contains(args, "-" + entry.getKey().shortOpt)
          && !ArrayUtils.contains(args, "-" + entry.getKey().longOpt)) {
        // Add global option
        args = Arrays.copyOf(args, args.length + 2);
        args[args.length - 2] = "-" + entry.getKey().shortOpt;
        args[args.length - 1] = entry.getValue();
      }
    }
    // Set to piped args if found
    Optional<String> optional = Arrays.stream(args).filter(x -> x.startsWith("|")).findFirst();
    if (optional.isPresent()) {
      // Get pipe contents without the pipe and get args
      String pipe = optional.get().substring(1);
      pipedArgs = CommandUtils.getInputArgs(pipe);
    }
    cmd = options.getCommand(args);
    if (cmd.hasOption("out")) {
      outputFilePath = cmd.getOptionValue("out");
      out = new BufferedWriter(new FileWriter(outputFilePath, true));
    }
    try {
      init(args);
    } catch (Exception e) {
      // A failing init skips doWork's own close, so the file is closed here first.
      if (out != null) {
        out.close();
        out = null;
      }
      throw e;
    }
  }

  @Override public final String getHelp() {
    CommandHelpFormatter helpFormatter = new CommandHelpFormatter();
    return commandHelp() + "\n" + helpFormatter.renderOptions(options.getOptions());
  }

  @Override public final void doWork(String[] args) throws Exception {
    initGeneric(args);
    try {
      // Exceptions from execute are printed with their stack trace and swallowed, so doWork still
      // closes the file and runs any pipe.
      execute();
    }catch (Exception e) {
      System.out.println(String.format("Error in exceuting command: [%s], exception [%s]",
          getCommand(), ExceptionUtils.getStackTrace(e)));
    }
    if (out != null) {
      out.close();
      out = null;
    }

    // Execute piped command if found
    if (pipedArgs != null) {
      String[] resultArgs = getArgsForPipe();
      if (resultArgs != null) {
        // The pipe is the piped arguments followed by this command's results, e.g.
        // {"search","-cid","5"} and {"-id","x"} give {"search","-cid","5","-id","x"}; with the
        // default getArgsForPipe returning null, no pipe runs.
        String[] pipe = Arrays.copyOf(pipedArgs, pipedArgs.length + resultArgs.length);
        System.arraycopy(resultArgs, 0, pipe, pipedArgs.length, resultArgs.length);
        executePipe(pipe);
      }
    }
    cleanup();
  }

  protected final void executePipe(String[] pipe) {
    try {
      String command = pipe[0];
      // Remove command from parameter array before executing pipe
      pipe = Arrays.copyOfRange(pipe, 1, pipe.length);
      // The first pipe token must equal a Command constant name exactly; otherwise valueOf throws
      // and only the message is printed.
      ICommand debugger = CommandFactory.getFactory(commandState).get(Command.valueOf(command));

      // Log command under execution
      log("\n" + command + " " + String.join(" ", pipe));

      // Execute command with parameter over filtered result
      debugger.doWork(pipe);
    } catch (Exception e) {
      System.out.println("Invalid Command in pipe: " + e.getMessage());
    }
  }

  @Override public void log(String content) {
    commandState.log(content);
    try {
      if (out != null) {
        out.write(String.format("%s%s", content, "\n"));
      }
    } catch (IOException e) {
      System.out.println(String.format("error in logging message in file: %s, exception: %s",
          outputFilePath, e.getMessage()));
    }
  }

  public CommandLine getCommandLine() {
    return this.cmd;
  }

  protected String[] getArgsForPipe() {
    return null;
  }

  protected void cleanup() {
    pipedArgs = null;
  }

  @Override public final CommandOptions getOptions() {
    return options;
  }

  protected abstract void populateOptions();

  /**
   * This method will get the options available for the command and then parse it according to the
   * specified command line.
   */
  protected abstract void init(String[] args) throws Exception;

  protected abstract void execute() throws Exception;

  protected String commandHelp() {
    return "";
  }

  protected void assertOption(String option) {
    String errorMsg = String.format("Arg '-%s' is required", option);
    assertOption(option, errorMsg);
  }

  protected void assertOption(String option, String errorMsg) {
    if (!cmd.hasOption(option)) {
      log(errorMsg);
      log("\nHelp:");
      throw new RuntimeException(getHelp());
    }
  }
}
