// Stand-in for the platform's com.pelvanix.model.core.routing.Route: a route of a logical router, with its next hop.
package com.pelvanix.model.core.routing;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;

@lombok.Getter
@lombok.Setter
public class Route extends BaseCoreEntity {
    public static final String ENTITY_TYPE = Route.class.getName() + ".config";

    private String network;
    private String interfaceName;
    private String sourceProtocol;
    private Reference device;
    private Reference logicalRouter;

    /** A next hop given as its IP address text (a Reference goes to the other setter); null clears both. */
    public void setNextHop(Object nextHop) {
        this.nextHop = null;
        this.nextHopIp = (String) nextHop;
    }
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

    @com.fasterxml.jackson.annotation.JsonSetter // JSON sets the Reference, not the IP text of the other setter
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
