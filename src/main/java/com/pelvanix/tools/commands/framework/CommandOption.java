package com.pelvanix.tools.commands.framework;

import org.apache.commons.cli.Option;

public final class CommandOption extends Option {

    /**
     * Constructor taking ShortLongOption to build out option
     *
     * @param shortLongOption
     * @param hasArg
     * @param description
     * @throws IllegalArgumentException
     */
    public CommandOption(ShortLongOption shortLongOption, boolean hasArg, String description) throws IllegalArgumentException {
        super(shortLongOption.shortOpt, shortLongOption.longOpt, hasArg, description);
    }

}
