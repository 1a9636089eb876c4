// Stand-in for the platform's com.pelvanix.model.graph.Graph: a directed graph of nodes (by id) kept in an entity's runtime.
package com.pelvanix.model.graph;

import com.pelvanix.common.utils.CommonUtils;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Graph {
    private Map<String, Node> nodes = new LinkedHashMap<>();
    /** Node id to the ids its edges go out to. */
    private Map<String, Set<String>> edges = new LinkedHashMap<>();

    public Map<String, Node> getNodes() {
        return nodes;
    }

    public Map<String, Set<String>> getEdges() {
        return edges;
    }

    /** The ids that the node's edges go out to. */
    public Set<String> outIds(String id) {
        return edges.getOrDefault(id, new LinkedHashSet<>());
    }

    /** A copy sharing nothing with this graph. */
    public Graph deepClone() {
        try {
            return CommonUtils.getObjectMapper().readValue(CommonUtils.getObjectMapper().writeValueAsString(this),
                    Graph.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
