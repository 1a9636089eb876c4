// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.vmware.nsx.NSXConfigHandler: an NSX data provider's configuration.
package com.pelvanix.dataproviders.core.impl.vmware.nsx;

import com.pelvanix.collector.config.protobufs.DataProviderConfiguration;
import com.pelvanix.collector.config.protobufs.DataProviderIdentifier;
import com.pelvanix.collector.config.protobufs.PropertyTypeEnum;
import com.pelvanix.common.KeyValueDO;

public class NSXConfigHandler {
    private final DataProviderConfiguration configuration;
    private final DataProviderIdentifier identifier;

    public NSXConfigHandler(DataProviderConfiguration configuration, DataProviderIdentifier identifier) {
        this.configuration = configuration;
        this.identifier = identifier;
    }

    public DataProviderConfiguration getDataProviderConfiguration() {
        return configuration;
    }

    /** The connection-data keys and values, which a connection is made from. */
    public java.util.Map<String, String> getConnectionContextMap() {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        for (KeyValueDO kv : configuration.getConnectionData().getKeyValuesList()) {
            map.put(kv.getKey(), kv.getValue());
        }
        return map;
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

    /** The SDM type under which an NSX provider reports the given kind of object, e.g. "com.pelvanix.model.vmware.nsx.IPSet.config". */
    public String getUpstreamType(String managedObjectType, PropertyTypeEnum propertyType) {
        String name = managedObjectType;
        for (NSXManagedObjectTypeEnum type : NSXManagedObjectTypeEnum.values()) {
            if (type.name().equals(managedObjectType)) {
                name = type.upstreamName;
            }
        }
        return "com.pelvanix.model.vmware.nsx." + name + "." + propertyType.name().toLowerCase();
    }
}
