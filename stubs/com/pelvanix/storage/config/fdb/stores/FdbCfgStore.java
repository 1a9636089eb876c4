// Stand-in for the platform's com.pelvanix.storage.config.fdb.stores.FdbCfgStore: the PSQL-type store,
// kept by InMemoryConfigStore instead of FoundationDB.
package com.pelvanix.storage.config.fdb.stores;

import com.pelvanix.storage.config.InMemoryConfigStore;

public class FdbCfgStore extends InMemoryConfigStore {

    @Override
    public FdbKvStore getKeyValStore() {
        return new FdbKvStore(new KeyValMap());
    }
}
