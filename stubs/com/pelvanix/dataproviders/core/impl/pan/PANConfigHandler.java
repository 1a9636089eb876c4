// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.pan.PANConfigHandler: a Palo Alto (Panorama) data provider's configuration.
package com.pelvanix.dataproviders.core.impl.pan;

import com.pelvanix.collector.config.protobufs.DataProviderConfiguration;
import com.pelvanix.collector.config.protobufs.DataProviderIdentifier;
import com.pelvanix.collector.config.protobufs.PropertyTypeEnum;

public class PANConfigHandler {
    private final DataProviderConfiguration configuration;
    private final DataProviderIdentifier identifier;

    public PANConfigHandler(DataProviderConfiguration configuration, DataProviderIdentifier identifier) {
        this.configuration = configuration;
        this.identifier = identifier;
    }

    /** The SDM type under which a Panorama provider reports the given kind of object, e.g. "com.pelvanix.model.pan.Zone.config". */
    public String getUpstreamType(String managedObjectType, PropertyTypeEnum propertyType) {
        return "com.pelvanix.model.pan." + managedObjectType + "." + propertyType.name().toLowerCase();
    }
}
