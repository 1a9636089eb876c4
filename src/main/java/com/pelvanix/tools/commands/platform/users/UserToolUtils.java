/*
 * Static helpers that read the customer id and mode from a parsed command line, throwing when
 * either is missing or malformed.
 */
package com.pelvanix.tools.commands.platform.users;

import com.pelvanix.tools.fdb.Customer;

import org.apache.commons.cli.CommandLine;

class UserToolUtils {
    private UserToolUtils() {
    }

    static int getCustomerId(CommandLine cmd) {
        try {
            if (!cmd.hasOption("cid")) {
                throw new RuntimeException("no cid specified");
            }
            // A non-numeric value such as abc prints a notice and rethrows the
            // NumberFormatException.
            return Integer.parseInt(cmd.getOptionValue("cid"));

        } catch (NumberFormatException e) {
            System.out.println("Invalid 'cid' specifed");
            throw e;
        }
    }

    static Customer.Action getMode(CommandLine cmd) {
        if (!cmd.hasOption("m")) {
            throw new RuntimeException("no mode specified");
        }
        try {
            // Uppercased first, so add maps to ADD.
            return Customer.Action.valueOf(cmd.getOptionValue("m").toUpperCase());
        } catch (IllegalArgumentException ex) {
            System.out.println("Unsupported 'mode' specified");
            throw ex;
        }
    }

}
