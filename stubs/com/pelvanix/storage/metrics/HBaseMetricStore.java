// Stand-in for the platform's com.pelvanix.storage.metrics.HBaseMetricStore: the HBase row layouts of the metric and aggregate tables.
package com.pelvanix.storage.metrics;

import com.pelvanix.model.datamodel.MetricRegistry;
import com.pelvanix.storage.common.ConfigKey;

import org.apache.hadoop.hbase.util.Bytes;

public class HBaseMetricStore extends MetricStore {
    public static final byte[] V1_AGG_TABLE_COLUMN_FAMILY = Bytes.toBytes("a");
    public static final byte[] POINT_COLUMN = Bytes.toBytes("p");

    /** custId (4 bytes), metric id (4), object type (4), oid (8). */
    public static byte[] metricRowKey(ConfigKey key, String metricName) {
        return Bytes.add(Bytes.add(Bytes.toBytes(key.customerId), Bytes.toBytes(MetricRegistry.getNumericId(metricName))),
                Bytes.add(Bytes.toBytes(key.objectType), Bytes.toBytes(key.objectId)));
    }

    /** custId (4 bytes), object type (4), metric id (4), timestamp (8); the oid is the column. */
    public static byte[] v1AggRowKey(int customerId, int objectType, String metricName, long timestamp) {
        return Bytes.add(Bytes.add(Bytes.toBytes(customerId), Bytes.toBytes(objectType)),
                Bytes.add(Bytes.toBytes(MetricRegistry.getNumericId(metricName)), Bytes.toBytes(timestamp)));
    }
}
