// Stand-in for the platform's com.pelvanix.model.core.NumberedNetworkInterface: a network interface with addresses, on a layer-2 network.
package com.pelvanix.model.core;

public class NumberedNetworkInterface extends BaseCoreEntity {
    private Reference layer2Network;
    private java.util.List<IpAddress> ipAddresses = new java.util.ArrayList<>();

    public Reference getLayer2Network() {
        return layer2Network;
    }

    public void setLayer2Network(Reference layer2Network) {
        this.layer2Network = layer2Network;
    }

    public java.util.List<IpAddress> getIpAddresses() {
        return ipAddresses;
    }
}
