// Stand-in for the platform's com.pelvanix.graph.traversal.processors.PathProcessorBuilder: builds a traversal from a
// start vertex along relations (each rel may be a dotted path of relations).
package com.pelvanix.graph.traversal.processors;

import com.pelvanix.graph.traversal.Vertex;
import com.pelvanix.graph.traversal.model.ModelGraph;
import com.pelvanix.model.core.system.ModelKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PathProcessorBuilder {
    private final ModelGraph graph;
    private String start;
    private final List<String> relations = new ArrayList<>();

    public PathProcessorBuilder(ModelGraph graph) {
        this.graph = graph;
    }

    public PathProcessorBuilder start(String modelKey) {
        this.start = modelKey;
        return this;
    }

    public PathProcessorBuilder rel(String relation) {
        Collections.addAll(relations, relation.split("\\."));
        return this;
    }

    /** The vertices reached from the start by following the relations in order. */
    public Processor<Vertex, Vertex> build() {
        List<Vertex> current = new ArrayList<>();
        current.add(graph.vertex(ModelKey.create(start)));
        for (String relation : relations) {
            List<Vertex> next = new ArrayList<>();
            for (Vertex v : current) {
                next.addAll(graph.related(v, relation));
            }
            current = next;
        }
        Iterator<Vertex> it = current.iterator();
        return new Processor<Vertex, Vertex>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Vertex next() {
                return it.next();
            }
        };
    }
}
