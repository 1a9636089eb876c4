// Plain stand-in for the platform's com.pelvanix.programs.topology.groups.SecurityStaticAnalysisTopology: the security group static analysis topology computation; lets MainClass compile and run, does not compute the topology (the graph stays as the builder holds it).
package com.pelvanix.programs.topology.groups;

import com.pelvanix.datacontracts.plan.topology.GraphRequest;
import com.pelvanix.programlibrary.graphbuilders.TopologyBuilder;
import com.pelvanix.resourcemanager.ResourceManager;

public class SecurityStaticAnalysisTopology {
    private final TopologyBuilder topologyBuilder;

    public SecurityStaticAnalysisTopology(GraphRequest request, TopologyBuilder topologyBuilder,
            ResourceManager resourceManager) {
        this.topologyBuilder = topologyBuilder;
    }

    public TopologyBuilder call() {
        return topologyBuilder;
    }
}
