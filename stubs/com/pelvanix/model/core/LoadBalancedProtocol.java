// Stand-in for the platform's com.pelvanix.model.core.LoadBalancedProtocol: the first-hop redundancy protocol that shares an interface's IP address.
package com.pelvanix.model.core;

public enum LoadBalancedProtocol {
    HSRP,
    VRRP
}
