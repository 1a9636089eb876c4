// Stand-in for the platform's com.pelvanix.programlibrary.ComputeVxLanTopologyGraph: the L2 topology graph of a VXLAN network.
package com.pelvanix.programlibrary;

import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.graph.GraphIdentifier;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.programlibrary.graphbuilders.TopologyBuilder;
import com.pelvanix.storage.session.ISession;

import java.util.concurrent.ExecutorService;

public class ComputeVxLanTopologyGraph extends AbstractComputeL2TopologyGraph {
    public ComputeVxLanTopologyGraph(GraphIdentifier<ModelKey> graphIdentifier, ISession session,
            TopologyBuilder topologyBuilder, Schema schema, ExecutorService executor) {
        super(graphIdentifier, session, topologyBuilder, schema, executor);
    }
}
