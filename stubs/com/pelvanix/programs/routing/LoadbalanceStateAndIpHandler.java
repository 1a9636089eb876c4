// Stand-in for the platform's com.pelvanix.programs.routing.LoadbalanceStateAndIpHandler: records an interface's first-hop redundancy (HSRP/VRRP) state and shared IP.
package com.pelvanix.programs.routing;

import com.pelvanix.model.core.LoadBalancedProtocol;
import com.pelvanix.model.core.RouterInterface;
import com.pelvanix.storage.session.ISession;

public class LoadbalanceStateAndIpHandler {
    public LoadbalanceStateAndIpHandler(ISession session) {
    }

    /** Sets the interface's state, protocol and shared (virtual) IP, which may be null. */
    public void process(int customerId, RouterInterface routerInterface, String lbState, String loadBalancedIp,
            LoadBalancedProtocol protocol) {
        routerInterface.setLbState(lbState);
        routerInterface.setLoadBalancedProtocol(protocol);
        routerInterface.setLoadBalancedIpAddress(loadBalancedIp);
    }
}
