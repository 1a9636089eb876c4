// Stand-in for the platform's com.pelvanix.storage.config.LocalESIndexer: indexes the config store into Elasticsearch.
package com.pelvanix.storage.config;

import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.ESIndexerConfig;

import org.elasticsearch.client.Client;

public class LocalESIndexer {
    private final ESIndexerConfig config;
    private final ConfigStore configStore;

    /** The second argument (the platform's indexing options) is not used here. */
    public LocalESIndexer(ESIndexerConfig config, Object options, ConfigStore configStore) {
        this.config = config;
        this.configStore = configStore;
    }

    /** A client for the configured Elasticsearch node (no server can be had here: its requests fail). */
    public Client getClient() {
        return new ResourceManager(null, null, config).getEsClient();
    }
}
