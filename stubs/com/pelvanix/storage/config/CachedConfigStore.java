// Stand-in for the platform's com.pelvanix.storage.config.CachedConfigStore: the PSQL store as the factory
// hands it out; the stand-in keeps no cache of its own, so it reads what the uncached store holds.
package com.pelvanix.storage.config;

import com.pelvanix.storage.config.fdb.stores.FdbCfgStore;

public class CachedConfigStore extends FdbCfgStore {
}
