/*
 * Renders an Options set as the aligned option table into a string, using this formatter's current
 * width and padding settings.
 */
package com.pelvanix.tools.commands.framework;

import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;

public class CommandHelpFormatter extends HelpFormatter {

    public String renderOptions(Options options) {
        StringBuffer sb = new StringBuffer();
        return super.renderOptions(sb, getWidth(), options, getLeftPadding(), getDescPadding()).toString();
    }

}
