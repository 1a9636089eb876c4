// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.vmware.nsx.NSXConfigHandler: an NSX data provider's configuration.
package com.pelvanix.dataproviders.core.impl.vmware.nsx;

import com.pelvanix.collector.config.protobufs.DataProviderConfiguration;
import com.pelvanix.collector.config.protobufs.DataProviderIdentifier;
import com.pelvanix.common.KeyValueDO;

public class NSXConfigHandler {
    private final DataProviderConfiguration configuration;
    private final DataProviderIdentifier identifier;

    public NSXConfigHandler(DataProviderConfiguration configuration, DataProviderIdentifier identifier) {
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
}
