// Stand-in for the platform's com.pelvanix.model.RouterInterfaceHelper: edits of a router interface's IP addresses.
package com.pelvanix.model;

import com.pelvanix.model.core.IpAddress;
import com.pelvanix.model.core.RouterInterface;

import java.util.HashSet;

public final class RouterInterfaceHelper {
    private RouterInterfaceHelper() {
    }

    /** Gives the interface its own (empty) IP address set, so the addresses set next replace any it had. */
    public static void cloneWithIp(RouterInterface routerInterface) {
        routerInterface.setIpAddresses(new HashSet<>());
    }

    /** Adds the address (a CIDR's address part is used) with the prefix length. */
    public static void addIpAddress(String ipAddress, int prefixLength, RouterInterface routerInterface) {
        routerInterface.getIpAddresses().add(IpAddress.create(ipAddress.split("/")[0], prefixLength));
    }
}
