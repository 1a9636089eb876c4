// Stand-in for the platform's com.pelvanix.storage.config.fdb.stores.FdbAuthStore: the auth store of FdbCfgStore, kept by BaseConfigStore.
package com.pelvanix.storage.config.fdb.stores;

import com.pelvanix.storage.config.BaseConfigStore;

public class FdbAuthStore extends BaseConfigStore.AuthTables {
    FdbAuthStore(BaseConfigStore store) {
        store.super();
    }
}
