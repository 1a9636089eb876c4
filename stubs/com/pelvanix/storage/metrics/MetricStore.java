// Stand-in for the platform's com.pelvanix.storage.metrics.MetricStore: the metric time-series store.
package com.pelvanix.storage.metrics;

public class MetricStore {

    /** The points live in the config store's data (its "metrics"), so a store file holds them too. */
    protected com.pelvanix.storage.config.BaseConfigStore store() {
        return (com.pelvanix.storage.config.BaseConfigStore) com.pelvanix.storage.config.ConfigStoreFactory.getInstance()
                .getOrCreateStore(com.pelvanix.storage.config.ConfigStoreFactory.StoreType.PSQL);
    }

    /** The key's points of the metric at the resolution within start..end (both included). */
    public java.util.List<MetricPoint> getPoints(com.pelvanix.storage.common.ConfigKey key, String metricName, int resolution,
                                                 long start, long end) {
        java.util.List<MetricPoint> points = new java.util.ArrayList<>();
        store().getMetricPoints(key.serialize(), metricName, resolution, start, end)
                .forEach((t, v) -> points.add(new MetricPoint(t, v, resolution)));
        return points;
    }

    public Writer writer(String name) {
        return new Writer();
    }

    /** Queues points; flush stores them. */
    public class Writer {
        private final java.util.List<Object[]> queued = new java.util.ArrayList<>();

        public synchronized void addMetric(int customerId, int objectType, long objectId, int metricId, long time, int resolution,
                                           long value, boolean aligned, boolean overwrite) {
            queued.add(new Object[] {new com.pelvanix.storage.common.ConfigKey(customerId, objectType, objectId).serialize(),
                    com.pelvanix.model.datamodel.MetricRegistry.toStr(com.pelvanix.model.protobufs.MetricName.valueOf(metricId)),
                    resolution, time, value});
        }

        public synchronized void flush() {
            store().addMetricPoints(queued);
            queued.clear();
        }
    }

    /** One aggregate row: the values at one time of the oids that have a point then, in oid order. */
    public static class AggCell {
        public final long ts;
        public final int numOids;
        public final long[] oids;
        private final long[] values;

        public AggCell(long ts, long[] oids, long[] values) {
            this.ts = ts;
            this.numOids = oids.length;
            this.oids = oids;
            this.values = values;
        }

        public ValueCodec.Decoder getValDecoder() {
            return new ValueCodec.Decoder(values);
        }
    }

    /**
     * Hands the processor one cell per time at which any of the oids has a point of the metric at the
     * resolution inside the filter's window, oldest first. The aggregate rows are built from the same points.
     */
    public com.google.common.util.concurrent.ListenableFuture<Void> processAggRows(int customerId, Integer objectType,
            com.koloboke.collect.set.hash.HashLongSet oids, String metricName, int resolution,
            com.pelvanix.storage.common.TimeSeriesFilter filter, boolean readAgg, java.util.function.Consumer<AggCell> processor) {
        java.util.TreeMap<Long, java.util.TreeMap<Long, Long>> rows = new java.util.TreeMap<>();
        long[] sorted = oids.toLongArray();
        java.util.Arrays.sort(sorted);
        for (long oid : sorted) {
            for (MetricPoint p : getPoints(new com.pelvanix.storage.common.ConfigKey(customerId, objectType, oid), metricName,
                    resolution, filter.startTime, filter.endTime)) {
                rows.computeIfAbsent(p.timeInstant, t -> new java.util.TreeMap<>()).put(oid, p.value);
            }
        }
        rows.forEach((ts, row) -> processor.accept(new AggCell(ts, row.keySet().stream().mapToLong(Long::longValue).toArray(),
                row.values().stream().mapToLong(Long::longValue).toArray())));
        return com.google.common.util.concurrent.Futures.immediateFuture(null);
    }

    /** One value of a metric series at a time, at a resolution (seconds). */
    public static class MetricPoint {
        public final long timeInstant;
        public final long value;
        public final int resolutionSecs;

        public MetricPoint(long timeInstant, long value, int resolutionSecs) {
            this.timeInstant = timeInstant;
            this.value = value;
            this.resolutionSecs = resolutionSecs;
        }

        @Override
        public String toString() {
            return timeInstant + "=" + value + "@" + resolutionSecs;
        }
    }
}
