// Stand-in for the platform's com.pelvanix.storage.common.ConfigurationLoader: reads settings from system properties.
package com.pelvanix.storage.common;

import com.pelvanix.storage.ESIndexerConfig;
import com.pelvanix.storage.PostgresConfigStoreConfig;

public class ConfigurationLoader {
    public ESIndexerConfig getESConfig() {
        return new ESIndexerConfig(System.getProperty("es.host", "localhost"),
                Integer.getInteger("es.port", 9300));
    }

    /** The system policy's METRIC_STORE values; the quorum defaults to this machine. */
    public com.pelvanix.storage.HbaseMetricStoreConfig getMetricStoreConfig(com.pelvanix.storage.config.PolicyManager policyManager) {
        return new com.pelvanix.storage.HbaseMetricStoreConfig(
                policyManager.getSystemValue(0, "METRIC_STORE", "hbase.zookeeper.quorum", "localhost"),
                policyManager.getSystemValue(0, "METRIC_STORE", "hbase.zookeeper.port", 2181),
                policyManager.getSystemValue(0, "METRIC_STORE", "column.families", 4),
                policyManager.getSystemValue(0, "METRIC_STORE", "bucket.days", 7),
                policyManager.getSystemValue(0, "METRIC_STORE", "ttl.days", 31),
                java.util.Arrays.asList(policyManager.getSystemValue(0, "METRIC_STORE", "tables", "metrics,agg").split(",")));
    }

    public PostgresConfigStoreConfig getPostgresConfig() {
        return new PostgresConfigStoreConfig();
    }
}
