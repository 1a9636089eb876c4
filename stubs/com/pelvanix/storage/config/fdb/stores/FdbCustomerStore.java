// Stand-in for the platform's com.pelvanix.storage.config.fdb.stores.FdbCustomerStore: the customer store of FdbCfgStore, kept by InMemoryConfigStore.
package com.pelvanix.storage.config.fdb.stores;

import com.pelvanix.storage.config.InMemoryConfigStore;

public class FdbCustomerStore extends InMemoryConfigStore.CustomerMap {
    FdbCustomerStore(InMemoryConfigStore store) {
        store.super();
    }
}
