// Stand-in for the platform's com.pelvanix.storage.metrics.MetricStoreFactory: one metric store per type.
package com.pelvanix.storage.metrics;

import com.pelvanix.storage.config.PolicyManager;

import java.util.EnumMap;
import java.util.Map;

public class MetricStoreFactory {

    public enum StoreType { MEMORY, HBASE }

    private static final MetricStoreFactory INSTANCE = new MetricStoreFactory();
    private final Map<StoreType, MetricStore> stores = new EnumMap<>(StoreType.class);

    public static MetricStoreFactory getInstance() {
        return INSTANCE;
    }

    public synchronized MetricStore getOrCreateStore(StoreType type, com.pelvanix.common.utils.IPolicyManager policyManager) {
        // Both types, HBASE included, get a plain MetricStore here, and policyManager is ignored.
        return stores.computeIfAbsent(type, t -> new MetricStore());
    }
}
