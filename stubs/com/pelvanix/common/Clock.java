// Stand-in for the platform's com.pelvanix.common.Clock: the wall clock that the tools read.
package com.pelvanix.common;

public class Clock {
    private static final Clock INSTANCE = new Clock();

    public static Clock instance() {
        return INSTANCE;
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
