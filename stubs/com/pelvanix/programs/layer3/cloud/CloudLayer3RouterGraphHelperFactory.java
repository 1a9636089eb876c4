// Stand-in for the platform's com.pelvanix.programs.layer3.cloud.CloudLayer3RouterGraphHelperFactory: the node data of cloud gateways in an L3 graph.
package com.pelvanix.programs.layer3.cloud;

import com.pelvanix.model.core.layer3.L3GatewayNode;

public enum CloudLayer3RouterGraphHelperFactory {
    INSTANCE;

    /** The node data of a cloud gateway. */
    public Object nodeData(Object gateway) {
        return new L3GatewayNode();
    }
}
