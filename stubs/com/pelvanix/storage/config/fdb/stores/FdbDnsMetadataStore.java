// Stand-in for the platform's com.pelvanix.storage.config.fdb.stores.FdbDnsMetadataStore: the DNS metadata store of
// FdbCfgStore (CSV entries and Infoblox records), kept by BaseConfigStore.
package com.pelvanix.storage.config.fdb.stores;

import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.model.protobufs.DnsDetails;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.BaseConfigStore;

import java.util.List;

public class FdbDnsMetadataStore extends BaseConfigStore.DnsTables implements ConfigStore.DnsMetaDataStore {
    private final ConfigStore.DnsMetaDataStore csv;

    FdbDnsMetadataStore(BaseConfigStore store, ConfigStore.DnsMetaDataStore csv) {
        store.super();
        this.csv = csv;
    }

    @Override
    public ListenableFuture<List<DnsDetails>> get(int customerId, long ipDomain, long ip) {
        return csv.get(customerId, ipDomain, ip);
    }
}
