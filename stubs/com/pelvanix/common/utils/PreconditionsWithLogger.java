// Stand-in for the platform's com.pelvanix.common.utils.PreconditionsWithLogger: argument checks that log what failed.
package com.pelvanix.common.utils;

import org.slf4j.Logger;

public final class PreconditionsWithLogger {
    private PreconditionsWithLogger() {
    }

    public static void checkArgument(Logger logger, boolean expression) {
        checkArgument(logger, expression, "Invalid argument");
    }

    /** Logs the message and throws IllegalArgumentException when the expression is false. */
    public static void checkArgument(Logger logger, boolean expression, String message) {
        if (!expression) {
            logger.error(message);
            throw new IllegalArgumentException(message);
        }
    }
}
