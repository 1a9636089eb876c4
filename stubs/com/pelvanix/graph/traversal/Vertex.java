// Stand-in for the platform's com.pelvanix.graph.traversal.Vertex: a node of a traversal (an entity, by model key).
package com.pelvanix.graph.traversal;

import com.pelvanix.model.core.system.ModelKey;

public class Vertex {
    private final ModelKey modelKey;
    private final Object rawElement;

    public Vertex(ModelKey modelKey, Object rawElement) {
        this.modelKey = modelKey;
        this.rawElement = rawElement;
    }

    public ModelKey getModelKey() {
        return modelKey;
    }

    /** The vertex's id, its model key string. */
    public String getId() {
        return modelKey.getKey();
    }

    /** The vertex's edges in that direction; a vertex of a graph without stored edges has none. */
    public Iterable<Edge> getEdges(Direction direction) {
        return new java.util.ArrayList<>();
    }

    /** The vertex's edges in that direction with those labels; edges here carry no label, so all of them. */
    public Iterable<Edge> getEdges(Direction direction, String... labels) {
        return getEdges(direction);
    }

    /** The entity the vertex stands for; null when it does not exist at the graph's time. */
    public Object getRawElement() {
        return rawElement;
    }
}
