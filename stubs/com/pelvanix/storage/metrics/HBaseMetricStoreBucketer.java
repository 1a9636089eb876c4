// Stand-in for the platform's com.pelvanix.storage.metrics.HBaseMetricStoreBucketer: picks the column family a metric point is kept in.
package com.pelvanix.storage.metrics;

import com.pelvanix.storage.HbaseMetricStoreConfig;

public class HBaseMetricStoreBucketer {
    private final HbaseMetricStoreConfig config;

    public HBaseMetricStoreBucketer(HbaseMetricStoreConfig config) {
        this.config = config;
    }

    /** Time is cut into buckets of bucketDays at every resolution; the buckets use the families in turn. */
    public Integer colFamID(long timestamp, int resolution) {
        long bucketMs = config.bucketDays * 86400000L;
        return (int) (Math.floorDiv(timestamp, bucketMs) % config.numColumnFamilies);
    }

    public int numColumnFamilies() {
        return config.numColumnFamilies;
    }
}
