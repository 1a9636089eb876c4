// Stand-in for the platform's com.pelvanix.programlibrary.FunctionLibraryQueryParams: process-wide resources of the query function library.
package com.pelvanix.programlibrary;

import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.ESIndexerConfig;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.metrics.MetricStoreFactory;

import java.util.concurrent.ExecutorService;

public final class FunctionLibraryQueryParams {
    private static ResourceManager resourceManager;
    private static ExecutorService pool;

    private FunctionLibraryQueryParams() {
    }

    public static synchronized void initialize(ResourceManager manager, ExecutorService executor) {
        resourceManager = manager;
        pool = executor;
    }

    /** The initialized resource manager; before initialize, one on the default (PSQL) config store. */
    public static synchronized ResourceManager getResourceManager() {
        if (resourceManager == null) {
            resourceManager = new ResourceManager(ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY,
                    new ESIndexerConfig("localhost", 9300));
        }
        return resourceManager;
    }

    public static synchronized ExecutorService getPool() {
        return pool;
    }
}
