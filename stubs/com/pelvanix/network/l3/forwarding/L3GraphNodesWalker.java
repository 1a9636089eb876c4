// Stand-in for the platform's com.pelvanix.network.l3.forwarding.L3GraphNodesWalker: walks an L3 graph from a router to the tunnel of a VPN session.
package com.pelvanix.network.l3.forwarding;

import com.pelvanix.graph.traversal.Direction;
import com.pelvanix.graph.traversal.Edge;
import com.pelvanix.graph.traversal.Vertex;
import com.pelvanix.model.core.layer3.L3VPNTunnelNode;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.graph.Node;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class L3GraphNodesWalker {
    /**
     * The shortest path along out edges from the start vertex to the VPN tunnel node that holds the session, start and
     * tunnel included; empty when no such tunnel is reachable.
     */
    public List<Vertex> walk(Vertex start, ModelKey sessionMk) {
        Map<String, Vertex> parent = new HashMap<>();
        parent.put(start.getId(), null);
        Deque<Vertex> queue = new ArrayDeque<>();
        queue.add(start);
        while (!queue.isEmpty()) {
            Vertex v = queue.poll();
            Object data = v.getRawElement() instanceof Node ? ((Node) v.getRawElement()).getData() : null;
            if (data instanceof L3VPNTunnelNode && ((L3VPNTunnelNode) data).getSessions().contains(sessionMk.getKey())) {
                List<Vertex> path = new ArrayList<>();
                for (Vertex p = v; p != null; p = parent.get(p.getId())) {
                    path.add(0, p);
                }
                return path;
            }
            for (Edge e : v.getEdges(Direction.OUT)) {
                Vertex next = e.getVertex(Direction.OUT);
                if (!parent.containsKey(next.getId())) {
                    parent.put(next.getId(), v);
                    queue.add(next);
                }
            }
        }
        return new ArrayList<>();
    }
}
