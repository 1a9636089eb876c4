// Stand-in for the platform's com.pelvanix.programs.layer3.Layer3Utils: questions on a customer's L3 graph.
package com.pelvanix.programs.layer3;

import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.layer3.L3GatewayNode;
import com.pelvanix.model.core.layer3.L3RouterNode;
import com.pelvanix.model.core.layer3.L3VPNTunnelNode;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.graph.Graph;
import com.pelvanix.model.graph.Node;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Layer3Utils {
    private final Graph graph;
    private final DataModel dataModel;

    public Layer3Utils(Graph graph, DataModel dataModel) {
        this.graph = graph;
        this.dataModel = dataModel;
    }

    /** Node ids of the graph's connected parts (edges taken both ways), each sorted; VPN tunnels join parts only when asked. */
    public List<TreeSet<String>> connectedParts(boolean acrossVpnTunnels) {
        List<TreeSet<String>> parts = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (String start : graph.getNodes().keySet()) {
            if (seen.contains(start) || (!acrossVpnTunnels && isTunnel(start))) {
                continue;
            }
            TreeSet<String> part = new TreeSet<>();
            Deque<String> queue = new ArrayDeque<>();
            queue.add(start);
            seen.add(start);
            while (!queue.isEmpty()) {
                String id = queue.poll();
                part.add(id);
                Set<String> next = new LinkedHashSet<>(graph.outIds(id));
                for (Map.Entry<String, Set<String>> e : graph.getEdges().entrySet()) {
                    if (e.getValue().contains(id)) {
                        next.add(e.getKey());
                    }
                }
                for (String n : next) {
                    if (graph.getNodes().containsKey(n) && (acrossVpnTunnels || !isTunnel(n)) && seen.add(n)) {
                        queue.add(n);
                    }
                }
            }
            parts.add(part);
        }
        return parts;
    }

    public boolean isTunnel(String id) {
        return graph.getNodes().get(id).getData() instanceof L3VPNTunnelNode;
    }

    public boolean isRouter(String id) {
        return graph.getNodes().get(id).getData() instanceof L3RouterNode;
    }

    /** The IP domains of the routers and gateways among the nodes. */
    public Set<Reference> ipDomainsOf(Set<String> ids) {
        Set<Reference> domains = new LinkedHashSet<>();
        for (String id : ids) {
            Object data = graph.getNodes().get(id).getData();
            String domain = data instanceof L3RouterNode ? ((L3RouterNode) data).getLayer3Domain()
                    : data instanceof L3GatewayNode ? ((L3GatewayNode) data).getLayer3Domain() : null;
            if (domain != null) {
                domains.add(new Reference(ModelKey.create(domain)));
            }
        }
        return domains;
    }
}
