// Stand-in for the platform's com.pelvanix.programs.layer3.cloud.Layer3GraphHelperFactory: the node data of routers in an L3 graph.
package com.pelvanix.programs.layer3.cloud;

import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.layer3.L3RouterNode;
import com.pelvanix.model.core.routing.LogicalRouter;

public enum Layer3GraphHelperFactory {
    INSTANCE;

    /** The node data of a router: its IP domain. */
    public Object nodeData(LogicalRouter router) {
        L3RouterNode node = new L3RouterNode();
        Reference domain = router.getLayer3Domain();
        node.setLayer3Domain(domain == null ? null : domain.getModelKey().getKey());
        return node;
    }
}
