// Stand-in for the platform's com.pelvanix.model.graph.GraphBuilder: builds a Graph node by node and edge by edge.
package com.pelvanix.model.graph;

import java.util.List;

public interface GraphBuilder {
    /** The ids (model keys) that the graph is for. */
    void setIds(List<String> ids);

    /** Adds the node (no data) unless it is there already. */
    void addNode(String id);

    /** Adds the node with its data, or sets the data of the node that is there. */
    void addNode(String id, Object data);

    /** Adds the edge (and its end nodes when missing). */
    void addEdge(String from, String to);

    Graph build();
}
