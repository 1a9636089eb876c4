// Stand-in for the platform's com.pelvanix.graph.traversal.Edge: a directed edge between two vertices.
package com.pelvanix.graph.traversal;

public class Edge {
    private final Vertex from;
    private final Vertex to;

    public Edge(Vertex from, Vertex to) {
        this.from = from;
        this.to = to;
    }

    /** OUT: the vertex the edge goes out to; IN: the vertex it comes in from. */
    public Vertex getVertex(Direction direction) {
        return direction == Direction.OUT ? to : from;
    }
}
