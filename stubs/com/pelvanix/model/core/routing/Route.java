// Stand-in for the platform's com.pelvanix.model.core.routing.Route: a route of a logical router, with its next hop.
package com.pelvanix.model.core.routing;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;

public class Route extends BaseCoreEntity {
    private Reference nextHop;
    private String nextHopIp;
    private Reference nextHopEndpointIPEntity;
    private com.pelvanix.model.core.IpAddress destination;

    /** The destination network, a CIDR. */
    public com.pelvanix.model.core.IpAddress getDestination() {
        return destination;
    }

    public void setDestination(com.pelvanix.model.core.IpAddress destination) {
        this.destination = destination;
    }

    @Override
    public String toString() {
        return destination + " via " + nextHopIp;
    }

    public Reference getNextHop() {
        return nextHop;
    }

    public void setNextHop(Reference nextHop) {
        this.nextHop = nextHop;
    }

    public String getNextHopIp() {
        return nextHopIp;
    }

    public void setNextHopIp(String nextHopIp) {
        this.nextHopIp = nextHopIp;
    }

    public Reference getNextHopEndpointIPEntity() {
        return nextHopEndpointIPEntity;
    }

    public void setNextHopEndpointIPEntity(Reference nextHopEndpointIPEntity) {
        this.nextHopEndpointIPEntity = nextHopEndpointIPEntity;
    }
}
