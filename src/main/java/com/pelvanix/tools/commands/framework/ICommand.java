/*
 * Contract for commands: CommandFactory keys each by getCommand and runs doWork.
 */
package com.pelvanix.tools.commands.framework;

public interface ICommand {
    void doWork(String[] args) throws Exception;

    CommandOptions getOptions();

    String getHelp();

    Command getCommand();

    void log(String content);
}
