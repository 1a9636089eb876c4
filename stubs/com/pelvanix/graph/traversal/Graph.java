// Stand-in for the platform's com.pelvanix.graph.traversal.Graph: a graph to traverse, its vertices by id.
package com.pelvanix.graph.traversal;

public interface Graph {
    /** The vertex with the id; throws NullPointerException when there is none. */
    Vertex getVertex(String id);
}
