// Stand-in for the platform's com.pelvanix.infra.NodeIdService: ids of the platform and collector nodes.
package com.pelvanix.infra;

import com.pelvanix.storage.config.ConfigStore;

public class NodeIdService {
    public NodeIdService(ConfigStore configStore) {
    }
}
