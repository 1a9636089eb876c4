// Stand-in for the platform's com.pelvanix.storage.config.LicenseEditionCache: per-store cache of the editions each customer's license grants.
package com.pelvanix.storage.config;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class LicenseEditionCache {
    private static final Map<ConfigStore, LicenseEditionCache> INSTANCES = new WeakHashMap<>();
    private final Map<Integer, Set<String>> editions = new ConcurrentHashMap<>();

    public static synchronized LicenseEditionCache getInstance(ConfigStore configStore) {
        return INSTANCES.computeIfAbsent(configStore, s -> new LicenseEditionCache());
    }

    /** Drops the cached editions of the customer, so the next read takes them from its current license. */
    public void resetEditions(int customerId) {
        editions.remove(customerId);
    }
}
