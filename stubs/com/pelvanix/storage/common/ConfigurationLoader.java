// Stand-in for the platform's com.pelvanix.storage.common.ConfigurationLoader: reads settings from system properties.
package com.pelvanix.storage.common;

import com.pelvanix.storage.ESIndexerConfig;
import com.pelvanix.storage.PostgresConfigStoreConfig;

public class ConfigurationLoader {
    public ESIndexerConfig getESConfig() {
        return new ESIndexerConfig(System.getProperty("es.host", "localhost"),
                Integer.getInteger("es.port", 9300));
    }

    public PostgresConfigStoreConfig getPostgresConfig() {
        return new PostgresConfigStoreConfig();
    }
}
