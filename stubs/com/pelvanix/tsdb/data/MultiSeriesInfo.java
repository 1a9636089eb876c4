// Stand-in for the platform's com.pelvanix.tsdb.data.MultiSeriesInfo: series of several keys on one shared time axis.
package com.pelvanix.tsdb.data;

public class MultiSeriesInfo {
    private final long[] timestamps;
    /** One row per key, one column per timestamp. */
    private final long[][] values;

    public MultiSeriesInfo(long[] timestamps, long[][] values) {
        this.timestamps = timestamps;
        this.values = values;
    }

    public long[] getTimestamps() {
        return timestamps;
    }

    public long[][] getValues() {
        return values;
    }
}
