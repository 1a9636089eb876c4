// Stand-in for the platform's com.pelvanix.model.core.Layer3NetworkRuntime: the runtime of a customer's L3 network, its L3 graph.
package com.pelvanix.model.core;

import com.pelvanix.model.graph.Graph;

public class Layer3NetworkRuntime extends BaseCoreEntity {
    private Graph graph;

    public Graph getGraph() {
        return graph;
    }

    public void setGraph(Graph graph) {
        this.graph = graph;
    }
}
