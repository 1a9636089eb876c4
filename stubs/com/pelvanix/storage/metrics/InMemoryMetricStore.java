// Stand-in for the platform's com.pelvanix.storage.metrics.InMemoryMetricStore: the metric store kept in memory.
package com.pelvanix.storage.metrics;

import com.pelvanix.storage.config.PolicyManager;

public class InMemoryMetricStore extends MetricStore {
    private final PolicyManager policyManager;

    public InMemoryMetricStore(PolicyManager policyManager) {
        this.policyManager = policyManager;
    }
}
