// Stand-in for the platform's com.pelvanix.programlibrary.graphbuilders.TopologyBuilder: adds topology links (both ways) to a GraphBuilder.
package com.pelvanix.programlibrary.graphbuilders;

import com.pelvanix.model.graph.GraphBuilder;
import com.pelvanix.model.graph.Topology;

public class TopologyBuilder {
    private final GraphBuilder graphBuilder;

    public TopologyBuilder(GraphBuilder graphBuilder) {
        this.graphBuilder = graphBuilder;
    }

    /** Links the two entities (model keys) both ways. */
    public void link(String a, String b) {
        graphBuilder.addEdge(a, b);
        graphBuilder.addEdge(b, a);
    }

    public GraphBuilder getGraphBuilder() {
        return graphBuilder;
    }

    /** The topology of the graph built so far: its graph, and a link for each edge. */
    public Topology build() {
        Topology topology = new Topology();
        topology.setGraph(graphBuilder.build());
        topology.getGraph().getEdges().forEach((from, tos) -> tos.forEach(to -> topology.link(from, to)));
        return topology;
    }
}
