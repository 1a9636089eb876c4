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

    public static int bytesToInt(byte b0, byte b1, byte b2, byte b3) {
        return ((b0 & 0xFF) << 24) | ((b1 & 0xFF) << 16) | ((b2 & 0xFF) << 8) | (b3 & 0xFF);
    }

    public static long extractNumberOfLowerBits(long value, int bits) {
        return value & ((1L << bits) - 1);
    }

    /** Lower-case hex digits, two per byte. */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
