// Plain stand-in for the platform's com.pelvanix.programs.topology.ComputeVMToVMTopology: the VM to VM topology computation and its path directions; lets MainClass compile and run, does not compute the path (the graph holds only the objects of interest).
package com.pelvanix.programs.topology;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.graph.GraphIdentifier;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.programlibrary.graphbuilders.TopologyBuilder;
import com.pelvanix.programs.events.DPHealthService;
import com.pelvanix.programs.routing.VMRouteSelector;
import com.pelvanix.storage.session.IReadSession;

public class ComputeVMToVMTopology {
    /** FORWARD: from source to destination; REVERSE: back from destination to source. */
    public enum PathDirection {
        FORWARD, REVERSE
    }

    private GraphIdentifier<ModelKey> graphIdentifier;
    private TopologyBuilder topologyBuilder;

    public ComputeVMToVMTopology(GraphIdentifier<ModelKey> graphIdentifier, IReadSession session,
            TopologyBuilder topologyBuilder, Schema schema, ListeningExecutorService executor,
            DPHealthService dpHealthService, VMRouteSelector routeSelector, boolean flag) {
        this.graphIdentifier = graphIdentifier;
        this.topologyBuilder = topologyBuilder;
    }

    public TopologyBuilder call() {
        graphIdentifier.getObjectsOfInterest().forEach(mk -> topologyBuilder.getGraphBuilder().addNode(mk.getKey()));
        return topologyBuilder;
    }
}
