// Plain stand-in for the platform's com.pelvanix.plan2.topology.sdwan.SDWanEdgeTopology: the SD-WAN edge topology computation; lets MainClass compile and run, does not compute the topology (the graph stays empty).
package com.pelvanix.plan2.topology.sdwan;

import com.pelvanix.datacontracts.plan.topology.GraphRequest;
import com.pelvanix.programlibrary.graphbuilders.TopologyBuilder;
import com.pelvanix.programs.layer3.Layer3Utils;
import com.pelvanix.programs.layer3.SDWanHelper;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.flowstore.FlowConstants;
import com.pelvanix.storage.flowstore.FlowStore;
import com.pelvanix.storage.session.ISession;

public class SDWanEdgeTopology {
    private final TopologyBuilder topologyBuilder;

    public SDWanEdgeTopology(ISession session, GraphRequest request, TopologyBuilder topologyBuilder,
            ResourceManager resourceManager, FlowStore flowStore, FlowConstants.FlowFilters flowFilter,
            SDWanHelper sdWanHelper, Layer3Utils layer3Utils) {
        this.topologyBuilder = topologyBuilder;
    }

    public TopologyBuilder call() {
        return topologyBuilder;
    }
}
