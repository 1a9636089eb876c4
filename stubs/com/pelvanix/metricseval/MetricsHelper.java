// Stand-in for the platform's com.pelvanix.metricseval.MetricsHelper: reads metric series of several keys.
package com.pelvanix.metricseval;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.utils.MetricCommonUtils;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.metrics.MetricStore;
import com.pelvanix.tsdb.data.MultiSeriesInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Every series has one point per resolution slot of the window; a slot with no stored point holds the default value. */
public class MetricsHelper {
    private final MetricStore metricStore;

    public MetricsHelper(DataModel dataModel, MetricStore metricStore, ConfigStore configStore, Schema schema) {
        this.metricStore = metricStore;
    }

    private static List<Long> slots(int resolution, TimeSeriesFilter filter) {
        List<Long> slots = new ArrayList<>();
        for (long t = MetricCommonUtils.upperAlign(filter.startTime, resolution); t <= filter.endTime; t += resolution * 1000L) {
            slots.add(t);
        }
        return slots;
    }

    private List<MetricStore.MetricPoint> series(ConfigKey key, String metricName, int resolution, TimeSeriesFilter filter,
                                                 long defaultValue) {
        Map<Long, Long> stored = new HashMap<>();
        metricStore.getPoints(key, metricName, resolution, filter.startTime, filter.endTime)
                .forEach(p -> stored.put(p.timeInstant, p.value));
        List<MetricStore.MetricPoint> series = new ArrayList<>();
        for (long t : slots(resolution, filter)) {
            series.add(new MetricStore.MetricPoint(t, stored.getOrDefault(t, defaultValue), resolution));
        }
        return series;
    }

    /** One series per key, in the keys' order. */
    public ListenableFuture<List<List<MetricStore.MetricPoint>>> fetchMultiSeriesFromHbase(List<ConfigKey> keys, String metricName,
            int resolution, TimeSeriesFilter filter, long defaultValue) {
        List<List<MetricStore.MetricPoint>> all = new ArrayList<>();
        for (ConfigKey key : keys) {
            all.add(series(key, metricName, resolution, filter, defaultValue));
        }
        return Futures.immediateFuture(all);
    }

    /** The same series on one shared time axis: a row per key, in the keys' order. */
    public MultiSeriesInfo fetchMultiSeriesFromTsdb(List<ConfigKey> keys, String metricName, int resolution,
                                                    TimeSeriesFilter filter, long defaultValue) {
        long[] timestamps = slots(resolution, filter).stream().mapToLong(Long::longValue).toArray();
        long[][] values = new long[keys.size()][];
        for (int i = 0; i < keys.size(); i++) {
            values[i] = series(keys.get(i), metricName, resolution, filter, defaultValue).stream()
                    .mapToLong(p -> p.value).toArray();
        }
        return new MultiSeriesInfo(timestamps, values);
    }
}
