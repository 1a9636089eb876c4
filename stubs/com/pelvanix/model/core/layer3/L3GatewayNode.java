// Stand-in for the platform's com.pelvanix.model.core.layer3.L3GatewayNode: the data of an L3 graph node for a gateway, with the IP domain it routes in.
package com.pelvanix.model.core.layer3;

public class L3GatewayNode {
    private String layer3Domain;

    /** Model key of the gateway's IP (layer 3) domain. */
    public String getLayer3Domain() {
        return layer3Domain;
    }

    public void setLayer3Domain(String layer3Domain) {
        this.layer3Domain = layer3Domain;
    }
}
