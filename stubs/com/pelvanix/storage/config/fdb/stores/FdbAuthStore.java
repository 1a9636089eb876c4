// Stand-in for the platform's com.pelvanix.storage.config.fdb.stores.FdbAuthStore: the auth store of FdbCfgStore, kept by InMemoryConfigStore.
package com.pelvanix.storage.config.fdb.stores;

import com.pelvanix.storage.config.InMemoryConfigStore;

public class FdbAuthStore extends InMemoryConfigStore.AuthTables {
    FdbAuthStore(InMemoryConfigStore store) {
        store.super();
    }
}
