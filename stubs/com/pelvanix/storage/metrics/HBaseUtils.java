// Stand-in for the platform's com.pelvanix.storage.metrics.HBaseUtils: names of the metric tables' column families.
package com.pelvanix.storage.metrics;

import org.apache.hadoop.hbase.util.Bytes;

public final class HBaseUtils {
    private HBaseUtils() {
    }

    /** Column family n is named "n". */
    public static byte[] toCFBytes(Integer family) {
        return Bytes.toBytes(String.valueOf(family));
    }
}
