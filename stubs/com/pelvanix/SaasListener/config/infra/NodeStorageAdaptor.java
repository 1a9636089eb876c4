// Stand-in for the platform's com.pelvanix.SaasListener.config.infra.NodeStorageAdaptor: stores nodes and publishes their changes.
package com.pelvanix.SaasListener.config.infra;

import com.pelvanix.infra.NodeIdService;
import com.pelvanix.storage.config.ConfigStore;

public class NodeStorageAdaptor {
    public NodeStorageAdaptor(ConfigStore configStore, InfraNodeConverter converter, CustomerIdService customerIdService,
            NodeIdService nodeIdService, InfraChangeEventsPublisher publisher) {
        this.configStore = configStore;
    }

    private final ConfigStore configStore;

    /** Key (of the customer) of a stored node in the infra model: its NodeInfo as JSON. */
    static String nodeKey(String nodeId) {
        return "Node:" + nodeId;
    }

    public void saveNode(int customerId, com.pelvanix.saasrpc.interfaces.NodeInfo node, long time) throws Exception {
        if (node.nodeId == null) {
            throw new IllegalArgumentException("The node has no id");
        }
        configStore.getKeyValStore().set(customerId, nodeKey(node.nodeId), new com.google.gson.Gson().toJson(node),
                Long.MAX_VALUE).get();
    }
}
