// Stand-in for the platform's com.pelvanix.common.utils.ByteUtils: two ints packed in a long.
package com.pelvanix.common.utils;

public final class ByteUtils {
    private ByteUtils() {
    }

    public static int getLeftInt(long value) {
        return (int) (value >>> 32);
    }

    public static int getRightInt(long value) {
        return (int) value;
    }
}
