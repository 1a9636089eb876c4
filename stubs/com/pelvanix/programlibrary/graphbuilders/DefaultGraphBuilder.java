// Stand-in for the platform's com.pelvanix.programlibrary.graphbuilders.DefaultGraphBuilder: the plain GraphBuilder, over a Graph in memory.
package com.pelvanix.programlibrary.graphbuilders;

import com.pelvanix.model.graph.Graph;
import com.pelvanix.model.graph.GraphBuilder;
import com.pelvanix.model.graph.Node;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class DefaultGraphBuilder implements GraphBuilder {
    private final Graph graph = new Graph();
    private List<String> ids = new ArrayList<>();

    public static GraphBuilder newBuilder() {
        return new DefaultGraphBuilder();
    }

    @Override
    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    @Override
    public void addNode(String id) {
        graph.getNodes().putIfAbsent(id, new Node(id, null));
    }

    @Override
    public void addNode(String id, Object data) {
        addNode(id);
        graph.getNodes().get(id).setData(data);
    }

    @Override
    public void addEdge(String from, String to) {
        addNode(from);
        addNode(to);
        graph.getEdges().computeIfAbsent(from, k -> new LinkedHashSet<>()).add(to);
    }

    @Override
    public Graph build() {
        return graph;
    }
}
