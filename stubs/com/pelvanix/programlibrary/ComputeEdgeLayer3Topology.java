// Plain stand-in for the platform's com.pelvanix.programlibrary.ComputeEdgeLayer3Topology: the edge layer-3 topology graph computation; lets MainClass compile and run, does not compute the topology (the graph holds only the objects of interest).
package com.pelvanix.programlibrary;

import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.graph.GraphIdentifier;
import com.pelvanix.programlibrary.graphbuilders.TopologyBuilder;
import com.pelvanix.storage.session.IReadSession;

public class ComputeEdgeLayer3Topology {
    private final GraphIdentifier<ModelKey> graphIdentifier;
    private final TopologyBuilder topologyBuilder;

    public ComputeEdgeLayer3Topology(GraphIdentifier<ModelKey> graphIdentifier, IReadSession session,
            TopologyBuilder topologyBuilder) {
        this.graphIdentifier = graphIdentifier;
        this.topologyBuilder = topologyBuilder;
    }

    public TopologyBuilder call() {
        graphIdentifier.getObjectsOfInterest().forEach(mk -> topologyBuilder.getGraphBuilder().addNode(mk.getKey()));
        return topologyBuilder;
    }
}
