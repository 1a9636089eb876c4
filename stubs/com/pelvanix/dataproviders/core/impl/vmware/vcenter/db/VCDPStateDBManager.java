// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.vmware.vcenter.db.VCDPStateDBManager: a vCenter data provider's state kept in the store.
package com.pelvanix.dataproviders.core.impl.vmware.vcenter.db;

import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class VCDPStateDBManager {
    private final ConfigStore.KeyValueStore kvStore;
    private final int customerId;
    private final String key;

    public VCDPStateDBManager(ConfigStoreFactory.StoreType storeType, String customerId, String collectorId, String dpId) {
        this.kvStore = ConfigStoreFactory.getInstance().getOrCreateStore(storeType).getKeyValStore();
        this.customerId = Integer.parseInt(customerId);
        this.key = "VC_DP_STATE_" + collectorId + "_" + dpId + "_IPFIX_MANAGED_DVS";
    }

    /** Names of the switches whose IPFIX the provider manages (key-value entry, comma-separated); null when none is stored. */
    public Set<String> getIpfixManagedDVS() throws Exception {
        String value = kvStore.get(customerId, key).get();
        return NullOrEmpty.isTrue(value) ? null : new LinkedHashSet<>(Arrays.asList(value.split(",")));
    }

    public void setIpfixManagedDVS(Set<String> names) throws Exception {
        if (names.isEmpty()) {
            kvStore.delete(customerId, key).get();
        } else {
            kvStore.set(customerId, key, String.join(",", names), 0).get();
        }
    }
}
