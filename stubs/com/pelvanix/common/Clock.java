// Stand-in for the platform's com.pelvanix.common.Clock: the wall clock that the tools read.
package com.pelvanix.common;

public class Clock {
    private static final Clock INSTANCE = new Clock();

    public static Clock instance() {
        return INSTANCE;
    }

    /** The time now; -Dclock.now=EPOCH_MS fixes it (as a test clock of the platform would). */
    public long getCurrentTimeMillis() {
        return Long.getLong("clock.now", System.currentTimeMillis());
    }
}
