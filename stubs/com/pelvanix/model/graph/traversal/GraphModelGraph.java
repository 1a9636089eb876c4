// Stand-in for the platform's com.pelvanix.model.graph.traversal.GraphModelGraph: a stored Graph seen as a traversal graph (raw elements are its Nodes).
package com.pelvanix.model.graph.traversal;

import com.pelvanix.graph.traversal.Direction;
import com.pelvanix.graph.traversal.Edge;
import com.pelvanix.graph.traversal.Graph;
import com.pelvanix.graph.traversal.Vertex;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.graph.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GraphModelGraph implements Graph {
    private final com.pelvanix.model.graph.Graph graph;

    public GraphModelGraph(com.pelvanix.model.graph.Graph graph) {
        this.graph = graph;
    }

    @Override
    public Vertex getVertex(String id) {
        Node node = graph.getNodes().get(id);
        return new Vertex(ModelKey.create(node.getId()), node) {
            @Override
            public Iterable<Edge> getEdges(Direction direction) {
                List<Edge> edges = new ArrayList<>();
                if (direction == Direction.OUT) {
                    graph.outIds(id).forEach(to -> edges.add(new Edge(this, getVertex(to))));
                } else {
                    for (Map.Entry<String, Set<String>> e : graph.getEdges().entrySet()) {
                        if (e.getValue().contains(id)) {
                            edges.add(new Edge(getVertex(e.getKey()), this));
                        }
                    }
                }
                return edges;
            }
        };
    }
}
