// Stand-in for the platform's com.pelvanix.storage.config.ConfigIndexerFactory: hands out the config indexer's clients.
package com.pelvanix.storage.config;

import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.metrics.MetricStoreFactory;

public class ConfigIndexerFactory {
    /** A client for the Elasticsearch node of the settings (es.host, es.port). */
    public static ESClient getOrCreateEsClient(ConfigStore configStore) {
        return new ESClient(new ResourceManager(ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.HBASE,
                new ConfigurationLoader().getESConfig()).getEsClient());
    }

    /** The indexer that indexes the config store's change log into Elasticsearch. */
    public static class ChangeLogIndexer {
        private final ConfigStore configStore;

        ChangeLogIndexer(ConfigStore configStore) {
            this.configStore = configStore;
        }
    }

    /** Drops the indexer clients handed out (each call above makes its own, so there is none to keep). */
    public static void clear() {
    }

    /** The change-log indexer of the config store. */
    public static ChangeLogIndexer getOrChangeLogIndexer(ConfigStore configStore) {
        return new ChangeLogIndexer(configStore);
    }
}
