// Stand-in for the platform's com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.DPOperationalConfigLoader:
// the data providers' operational settings, read from the policy.
package com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils;

import com.pelvanix.storage.config.PolicyManager;

public final class DPOperationalConfigLoader {
    private static PolicyManager policy;

    private DPOperationalConfigLoader() {
    }

    public static synchronized void init(PolicyManager policyManager) {
        policy = policyManager;
    }

    public static synchronized void init(com.pelvanix.common.utils.IPolicyManager policyManager) {
        policy = (PolicyManager) policyManager;
    }

    private static final java.util.Map<com.pelvanix.collector.config.protobufs.SupportedDataSourceEnum,
            com.google.common.collect.Multimap<String, String>> settings = new java.util.HashMap<>();

    /** Sets a data source's operational settings (name to values). */
    public static synchronized void init(com.pelvanix.collector.config.protobufs.SupportedDataSourceEnum dataSource,
            com.google.common.collect.Multimap<String, String> config) {
        settings.put(dataSource, config);
    }

    /** A data source's setting, null when it has none. */
    public static synchronized String get(com.pelvanix.collector.config.protobufs.SupportedDataSourceEnum dataSource, String name) {
        com.google.common.collect.Multimap<String, String> config = settings.get(dataSource);
        return config == null || config.get(name).isEmpty() ? null : config.get(name).iterator().next();
    }
}
