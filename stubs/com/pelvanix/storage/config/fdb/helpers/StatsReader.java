// Stand-in for the platform's com.pelvanix.storage.config.fdb.helpers.StatsReader: reads a customer's model change
// counters (ModelStats) for a time range, counted from the store's change log and its property versions.
package com.pelvanix.storage.config.fdb.helpers;

import com.google.common.util.concurrent.Futures;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.BaseConfigStore;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.fdb.codec.cfg.ModelStats;
import com.pelvanix.storage.config.fdb.common.FDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;

public final class StatsReader {
    private StatsReader() {
    }

    /**
     * Hands each non-zero counter of the customer whose bucket is in [start, end) to consumer, in key order
     * (bucket, ot, prop, counter), while it returns true.
     */
    public static void process(FDB fdb, CfgDirHelper h, int cid, long start, long end, int timeoutMillis,
            BiFunction<ModelStats.K, Long, Boolean> consumer) {
        BaseConfigStore store = fdb.store();
        Map<List<Long>, Long> counters = new TreeMap<>((a, b) -> {
            for (int i = 0; i < a.size(); i++) {
                int c = Long.compare(a.get(i), b.get(i));
                if (c != 0) return c;
            }
            return 0;
        });
        for (BaseConfigStore.Change change : store.getChangeLog()) {
            ConfigKey key = ConfigKey.parseSerializedKey(change.key);
            long bucket = change.timestamp - Math.floorMod(change.timestamp, ModelStats.BUCKET_MILLIS);
            if (key.customerId != cid || bucket < start || bucket >= end) {
                continue;
            }
            String previous = null;
            String value = null;
            boolean existed = false;
            for (ConfigStore.ValueWithVersion<String> v : Futures.getUnchecked(store.getPropertyTimeSeries(key,
                    change.property, new TimeSeriesFilter(Long.MIN_VALUE, change.timestamp), null))) {
                if (v.timestamp == change.timestamp) {
                    value = v.value;
                    break;
                }
                previous = v.value;
                existed = v.value != null;
            }
            List<Long> k = new ArrayList<>(List.of(bucket, (long) key.objectType,
                    (long) BaseCoreEntity.PropertyName.name2id(change.property)));
            if (change.delete) {
                add(counters, k, ModelStats.Type.NODES_DELETED, 1);
                add(counters, k, ModelStats.Type.BYTES_DELETED, size(previous));
            } else {
                add(counters, k, existed ? ModelStats.Type.NODES_UPDATED : ModelStats.Type.NODES_ADDED, 1);
                add(counters, k, ModelStats.Type.BYTES_ADDED, size(value));
                add(counters, k, ModelStats.Type.BYTES_DELETED, size(previous));
            }
        }
        for (Map.Entry<List<Long>, Long> e : counters.entrySet()) {
            List<Long> k = e.getKey();
            if (e.getValue() != 0 && !consumer.apply(new ModelStats.K(cid, k.get(0), k.get(1).intValue(),
                    k.get(2).intValue(), ModelStats.Type.values()[k.get(3).intValue()]), e.getValue())) {
                return;
            }
        }
    }

    private static void add(Map<List<Long>, Long> counters, List<Long> key, ModelStats.Type type, long value) {
        List<Long> k = new ArrayList<>(key);
        k.add((long) type.ordinal());
        counters.merge(k, value, Long::sum);
    }

    private static long size(String value) {
        return value == null ? 0 : value.getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
    }
}
