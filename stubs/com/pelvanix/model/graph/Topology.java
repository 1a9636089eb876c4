// Stand-in for the platform's com.pelvanix.model.graph.Topology: entities (by model key) and the links between them.
package com.pelvanix.model.graph;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class Topology {
    /** Model key to the model keys it is linked with (links go both ways). */
    private final Map<String, Set<String>> links = new TreeMap<>();

    public void link(String a, String b) {
        links.computeIfAbsent(a, k -> new TreeSet<>()).add(b);
        links.computeIfAbsent(b, k -> new TreeSet<>()).add(a);
    }

    public Map<String, Set<String>> getLinks() {
        return links;
    }

    /** The graph the topology was built from. */
    private Graph graph;

    public Graph getGraph() {
        return graph;
    }

    public void setGraph(Graph graph) {
        this.graph = graph;
    }
}
