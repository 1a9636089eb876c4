// Stand-in for the platform's com.pelvanix.SaasListener.config.infra.NodeStorageAdaptor: stores nodes and publishes their changes.
package com.pelvanix.SaasListener.config.infra;

import com.pelvanix.infra.NodeIdService;
import com.pelvanix.storage.config.ConfigStore;

public class NodeStorageAdaptor {
    public NodeStorageAdaptor(ConfigStore configStore, InfraNodeConverter converter, CustomerIdService customerIdService,
            NodeIdService nodeIdService, InfraChangeEventsPublisher publisher) {
    }
}
