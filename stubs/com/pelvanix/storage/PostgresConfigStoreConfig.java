// Stand-in for the platform's com.pelvanix.storage.PostgresConfigStoreConfig: the config store's tables.
package com.pelvanix.storage;

public class PostgresConfigStoreConfig {
    public String getStringTableName() {
        return "config_string";
    }

    public String getBlobTableName() {
        return "config_blob";
    }
}
