// Stand-in for the platform's com.pelvanix.model.core.layer3.L3VPNTunnelNode: the data of an L3 graph node for a VPN tunnel, with its sessions.
package com.pelvanix.model.core.layer3;

import java.util.LinkedHashSet;
import java.util.Set;

public class L3VPNTunnelNode {
    private Set<String> sessions = new LinkedHashSet<>();

    /** Model keys of the tunnel's VPN sessions. */
    public Set<String> getSessions() {
        return sessions;
    }
}
