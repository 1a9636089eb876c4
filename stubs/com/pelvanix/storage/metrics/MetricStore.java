// Stand-in for the platform's com.pelvanix.storage.metrics.MetricStore: the metric time-series store.
package com.pelvanix.storage.metrics;

public class MetricStore {
}
