// Stand-in for the platform's com.pelvanix.ipfix.helpers.CifMapper: maps Kubernetes container interfaces to their VIFs, from the key-value store.
package com.pelvanix.ipfix.helpers;

import com.pelvanix.storage.config.ConfigStore;

public class CifMapper {
    private final ConfigStore.KeyValueStore kvStore;

    private CifMapper(ConfigStore.KeyValueStore kvStore) {
        this.kvStore = kvStore;
    }

    public static CifMapper instance(ConfigStore.KeyValueStore kvStore) {
        return new CifMapper(kvStore);
    }
}
