// Stand-in for the platform's com.pelvanix.storage.config.fdb.stores.FdbCustomerStore: the customer store of FdbCfgStore, kept by BaseConfigStore.
package com.pelvanix.storage.config.fdb.stores;

import com.pelvanix.storage.config.BaseConfigStore;

public class FdbCustomerStore extends BaseConfigStore.CustomerMap {
    FdbCustomerStore(BaseConfigStore store) {
        store.super();
    }
}
