// Stand-in for the platform's com.pelvanix.storage.PostgresConfigStoreConfig: the config store's tables.
package com.pelvanix.storage;

public class PostgresConfigStoreConfig {
    private PostgresConfig dbConfig = PostgresConfig.getDefaultInstance();

    /** The database's connection settings. */
    public PostgresConfig getDbConfig() {
        return dbConfig;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    /** A copy to change the connection settings of. */
    public static class Builder {
        private final PostgresConfigStoreConfig config = new PostgresConfigStoreConfig();
        private final PostgresConfig.Builder dbConfigBuilder;

        Builder(PostgresConfigStoreConfig from) {
            dbConfigBuilder = from.dbConfig.toBuilder();
        }

        public PostgresConfig.Builder getDbConfigBuilder() {
            return dbConfigBuilder;
        }

        public PostgresConfigStoreConfig build() {
            config.dbConfig = dbConfigBuilder.build();
            return config;
        }
    }

    public String getStringTableName() {
        return "config_string";
    }

    public String getBlobTableName() {
        return "config_blob";
    }
}
