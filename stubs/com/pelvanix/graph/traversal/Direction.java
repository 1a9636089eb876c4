// Stand-in for the platform's com.pelvanix.graph.traversal.Direction: which end of an edge, or which edges of a vertex.
package com.pelvanix.graph.traversal;

public enum Direction {
    OUT, IN
}
