// Stand-in for the platform's com.pelvanix.storage.config.fdb.common.FdbStats: per store and row type counters of the rows written to FDB.
package com.pelvanix.storage.config.fdb.common;

import com.pelvanix.storage.config.fdb.helpers.CfgDirHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class FdbStats {
    public enum Store { IPMETA }

    private static final Map<String, AtomicLong[]> ROWS = new ConcurrentHashMap<>();

    private FdbStats() {
    }

    /** Counts one written row of the type and its key and value bytes. */
    public static void rowSize(CfgDirHelper.RowType rowType, int keySize, int valueSize, Store store) {
        AtomicLong[] c = ROWS.computeIfAbsent(store + "." + rowType,
                k -> new AtomicLong[] {new AtomicLong(), new AtomicLong(), new AtomicLong()});
        c[0].incrementAndGet();
        c[1].addAndGet(keySize);
        c[2].addAndGet(valueSize);
    }
}
