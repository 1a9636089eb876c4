// Stand-in for the platform's com.pelvanix.storage.HbaseMetricStoreConfig: where the metric store's HBase is and how its tables are laid out.
package com.pelvanix.storage;

import java.util.List;

public class HbaseMetricStoreConfig {
    public final String zkQuorum;
    public final int zkPort;
    /** The metric tables keep their points in this many column families, one per time bucket in turn. */
    public final int numColumnFamilies;
    public final int bucketDays;
    public final int ttlDays;
    public final List<String> tables;

    public HbaseMetricStoreConfig(String zkQuorum, int zkPort, int numColumnFamilies, int bucketDays, int ttlDays,
                                  List<String> tables) {
        this.zkQuorum = zkQuorum;
        this.zkPort = zkPort;
        this.numColumnFamilies = numColumnFamilies;
        this.bucketDays = bucketDays;
        this.ttlDays = ttlDays;
        this.tables = tables;
    }
}
