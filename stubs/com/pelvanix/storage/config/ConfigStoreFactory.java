// Stand-in for the platform's com.pelvanix.storage.config.ConfigStoreFactory: one store per type.
package com.pelvanix.storage.config;

import com.pelvanix.storage.config.fdb.stores.FdbCfgStore;

import java.util.EnumMap;
import java.util.Map;

public class ConfigStoreFactory {

    public enum StoreType { MEMORY, PSQL }

    private static final ConfigStoreFactory INSTANCE = new ConfigStoreFactory();
    private final Map<StoreType, ConfigStore> stores = new EnumMap<>(StoreType.class);

    public static ConfigStoreFactory getInstance() {
        return INSTANCE;
    }

    public synchronized ConfigStore getOrCreateStore(StoreType type) {
        return stores.computeIfAbsent(type, t -> t == StoreType.PSQL ? new CachedConfigStore() : new InMemoryConfigStore());
    }

    /** Drops the stores made so far; the next getOrCreateStore makes (and loads) a new one. */
    public synchronized void clearStore() {
        stores.clear();
    }

    /** The stand-in keeps no cache in front of the store, so this is the same store. */
    public ConfigStore getOrCreateUncachedStore(StoreType type) {
        return getOrCreateStore(type);
    }
}
