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
    private Iterator<String> starts;
    private final List<String> relations = new ArrayList<>();
    private Class<?> filterClass;

    public PathProcessorBuilder(ModelGraph graph) {
        this.graph = graph;
    }

    public PathProcessorBuilder start(String modelKey) {
        this.start = modelKey;
        return this;
    }

    /** Starts from each of the model keys. */
    public PathProcessorBuilder start(Iterator<String> modelKeys) {
        this.starts = modelKeys;
        return this;
    }

    public PathProcessorBuilder rel(String relation) {
        Collections.addAll(relations, relation.split("\\."));
        return this;
    }

    /** Keeps only the end vertices whose entity is an instance of the class. */
    public PathProcessorBuilder filterClass(Class<?> clazz) {
        this.filterClass = clazz;
        return this;
    }

    /** The vertices (ModelVertex ones) reached from the start(s) by following the relations in order. */
    @SuppressWarnings("unchecked")
    public <O extends Vertex> Processor<Vertex, O> build() {
        List<Vertex> current = new ArrayList<>();
        if (starts != null) {
            while (starts.hasNext()) {
                current.add(graph.vertex(ModelKey.create(starts.next())));
            }
        } else {
            current.add(graph.vertex(ModelKey.create(start)));
        }
        for (String relation : relations) {
            List<Vertex> next = new ArrayList<>();
            for (Vertex v : current) {
                next.addAll(graph.related(v, relation));
            }
            current = next;
        }
        if (filterClass != null) {
            current.removeIf(v -> !filterClass.isInstance(v.getRawElement()));
        }
        Iterator<Vertex> it = current.iterator();
        return (Processor<Vertex, O>) (Processor<Vertex, ?>) new Processor<Vertex, Vertex>() {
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
