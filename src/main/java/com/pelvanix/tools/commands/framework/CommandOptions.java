package com.pelvanix.tools.commands.framework;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public final class CommandOptions {

    private Options options;

    /**
     * Constructor
     */
    public CommandOptions() {
        init();
    }

    // Initialize Options
    private final void init() {
        this.options = new Options();
    }

    /**
     * Add and Command Option in the Options List
     *
     * @param commandOption
     */
    public final void addOption(@Nonnull CommandOption commandOption) {
        Preconditions.checkNotNull(commandOption, "CommandOption can't be bull");
        this.options.addOption(commandOption);
    }

    /**
     * Returns Options
     *
     * @return Options
     */
    public final Options getOptions() {
        return options;
    }

    /**
     * Returns CommandLine from Command String Array
     *
     * @param args
     * @return CommandLine
     * @throws ParseException
     */
    public final CommandLine getCommand(final String[] args) throws ParseException {
        return (new DefaultParser()).parse(options, args);
    }

}
