// Stand-in for the platform's com.pelvanix.model.core.vpn.IPSecVPNTunnel: an IPSec VPN tunnel, with the sessions at its two ends.
package com.pelvanix.model.core.vpn;

import com.pelvanix.model.core.BaseDataEntity;
import com.pelvanix.model.core.Reference;

public class IPSecVPNTunnel extends BaseDataEntity {
    private java.util.Set<Reference> endpointConfigs = new java.util.LinkedHashSet<>();

    public java.util.Set<Reference> getEndpointConfigs() {
        return endpointConfigs;
    }

    public void setEndpointConfigs(java.util.Set<Reference> endpointConfigs) {
        this.endpointConfigs = endpointConfigs;
    }
}
