// Stand-in for the platform's com.pelvanix.model.core.RouterInterface: an interface of a router with its IP addresses.
package com.pelvanix.model.core;

import java.util.HashSet;
import java.util.Set;

public class RouterInterface extends BaseCoreEntity {
    private Set<IpAddress> ipAddresses = new HashSet<>();

    public Set<IpAddress> getIpAddresses() {
        return ipAddresses;
    }

    public void setIpAddresses(Set<IpAddress> ipAddresses) {
        this.ipAddresses = ipAddresses;
    }
}
