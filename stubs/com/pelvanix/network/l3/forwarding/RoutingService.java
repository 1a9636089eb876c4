// Stand-in for the platform's com.pelvanix.network.l3.forwarding.RoutingService: a router's routing table and longest-prefix match.
package com.pelvanix.network.l3.forwarding;

import com.pelvanix.model.core.routing.Route;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class RoutingService {
    private final Set<Route> routes = new LinkedHashSet<>();

    public void addAllRoutes(Collection<Route> newRoutes) {
        routes.addAll(newRoutes);
    }

    public Collection<Route> getAllRoutes() {
        return new ArrayList<>(routes);
    }

    /** Routes to 0.0.0.0/0. */
    public Collection<Route> getDefaultRoutes() {
        return routes.stream().filter(r -> r.getDestination() != null && r.getDestination().getPrefixLength() == 0)
                .collect(Collectors.toList());
    }

    /** Up to max routes whose destination holds the address, longest prefix first. */
    public List<Route> getBestMatchRoutes(InetAddress address, int max) {
        return routes.stream().filter(r -> r.getDestination() != null
                && r.getDestination().contains(address.getHostAddress()))
                .sorted(Comparator.comparingInt((Route r) -> r.getDestination().getPrefixLength()).reversed())
                .limit(max).collect(Collectors.toList());
    }
}
