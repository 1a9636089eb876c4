// Stand-in for the platform's com.pelvanix.model.core.NumberedNetworkInterface: a network interface with addresses, on a layer-2 network.
package com.pelvanix.model.core;

import java.util.HashSet;
import java.util.Set;

public class NumberedNetworkInterface extends BaseDataEntity {
    private Reference layer2Network;
    private Set<IpAddress> ipAddresses = new HashSet<>();

    public Reference getLayer2Network() {
        return layer2Network;
    }

    public void setLayer2Network(Reference layer2Network) {
        this.layer2Network = layer2Network;
    }

    public Set<IpAddress> getIpAddresses() {
        return ipAddresses;
    }

    public void setIpAddresses(Set<IpAddress> ipAddresses) {
        this.ipAddresses = ipAddresses;
    }
}
