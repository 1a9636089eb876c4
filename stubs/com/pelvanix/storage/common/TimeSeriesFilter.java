// Stand-in for the platform's com.pelvanix.storage.common.TimeSeriesFilter: a time window and a count.
package com.pelvanix.storage.common;

public class TimeSeriesFilter {
    public long startTime = 0;
    public long endTime = Long.MAX_VALUE;
    public int lastN = -1;

    public TimeSeriesFilter() {
    }

    public TimeSeriesFilter(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
