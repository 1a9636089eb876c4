// Stand-in for the platform's com.pelvanix.common.utils.MetricCommonUtils: aligns millisecond timestamps to metric intervals given in seconds.
package com.pelvanix.common.utils;

public final class MetricCommonUtils {
    private MetricCommonUtils() {
    }

    public static long lowerAlign(long timeMs, int intervalSecs) {
        long intervalMs = intervalSecs * 1000L;
        return Math.floorDiv(timeMs, intervalMs) * intervalMs;
    }

    public static long upperAlign(long timeMs, int intervalSecs) {
        long lower = lowerAlign(timeMs, intervalSecs);
        return lower == timeMs ? lower : lower + intervalSecs * 1000L;
    }

    public static boolean isAligned(long timeMs, int intervalSecs) {
        return lowerAlign(timeMs, intervalSecs) == timeMs;
    }
}
