// Stand-in for the platform's com.pelvanix.storage.config.fdb.stores.FdbCfgStore: the PSQL-type store,
// kept by InMemoryConfigStore instead of FoundationDB.
package com.pelvanix.storage.config.fdb.stores;

import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.InMemoryConfigStore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class FdbCfgStore extends InMemoryConfigStore {

    @Override
    public FdbKvStore getKeyValStore() {
        return new FdbKvStore(new KeyValMap());
    }

    @Override
    public FdbCustomerStore getCustomerStore() {
        return new FdbCustomerStore(this);
    }

    private final com.pelvanix.storage.config.fdb.helpers.CfgDirHelper cfgDirHelper =
            new com.pelvanix.storage.config.fdb.helpers.CfgDirHelper();

    public com.pelvanix.storage.config.fdb.helpers.CfgDirHelper getCfgDirHelper() {
        return cfgDirHelper;
    }

    /** The database whose key space is this store's change log. */
    public com.pelvanix.storage.config.fdb.common.FDB getFdb() {
        return new com.pelvanix.storage.config.fdb.common.FDB(this, cfgDirHelper);
    }

    @Override
    public FdbAuditStore getAuditStore() {
        return new FdbAuditStore(this);
    }

    @Override
    public FdbDnsMetadataStore getDnsMetaDatastore() {
        return new FdbDnsMetadataStore(this, super.getDnsMetaDatastore());
    }

    @Override
    public FdbAuthStore getAuthStore() {
        return new FdbAuthStore(this);
    }

    /** Removes the version of the property that starts exactly at startTime, as if it was never written. */
    public synchronized CompletableFuture<Void> eraseNode(ConfigKey key, String propertyName, long startTime) {
        Map<String, List<Version>> properties = data.entities.get(key.serialize());
        List<Version> versions = properties == null ? null : properties.get(propertyName);
        if (versions != null && versions.removeIf(v -> v.timestamp == startTime)) {
            save();
        }
        return CompletableFuture.completedFuture(null);
    }
}
