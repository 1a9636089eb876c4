// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.vmware.vcenter.VCConfigHandler: a vCenter data provider's configuration.
package com.pelvanix.dataproviders.core.impl.vmware.vcenter;

import com.pelvanix.collector.config.protobufs.DataProviderConfiguration;
import com.pelvanix.collector.config.protobufs.DataProviderIdentifier;
import com.pelvanix.common.KeyValueDO;
import com.pelvanix.storage.config.ConfigStoreFactory;

public class VCConfigHandler {
    private final DataProviderConfiguration configuration;
    private final DataProviderIdentifier identifier;

    public VCConfigHandler(DataProviderConfiguration configuration, DataProviderIdentifier identifier) {
        this.configuration = configuration;
        this.identifier = identifier;
    }

    /** Value of a connection-data key, null when absent. */
    public String get(String key) {
        for (KeyValueDO kv : configuration.getConnectionData().getKeyValuesList()) {
            if (kv.getKey().equals(key)) {
                return kv.getValue();
            }
        }
        return null;
    }

    /** The store that keeps the provider's state on a collector. */
    public ConfigStoreFactory.StoreType getConfigStoreType() {
        return ConfigStoreFactory.StoreType.PSQL;
    }
}
