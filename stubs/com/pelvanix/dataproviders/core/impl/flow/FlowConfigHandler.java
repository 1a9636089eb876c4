// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.flow.FlowConfigHandler: a flow data provider's configuration.
package com.pelvanix.dataproviders.core.impl.flow;

import com.pelvanix.collector.config.protobufs.DataProviderConfiguration;
import com.pelvanix.collector.config.protobufs.DataProviderIdentifier;

public class FlowConfigHandler {
    private final DataProviderConfiguration configuration;
    private final DataProviderIdentifier identifier;

    public FlowConfigHandler(DataProviderConfiguration configuration, DataProviderIdentifier identifier) {
        this.configuration = configuration;
        this.identifier = identifier;
    }

    public DataProviderConfiguration getDataProviderConfiguration() {
        return configuration;
    }

    public DataProviderIdentifier getDataProviderIdentifier() {
        return identifier;
    }
}
