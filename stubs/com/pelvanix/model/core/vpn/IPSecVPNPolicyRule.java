// Stand-in for the platform's com.pelvanix.model.core.vpn.IPSecVPNPolicyRule: a rule of IPSec VPN traffic between local and remote networks.
package com.pelvanix.model.core.vpn;

import com.pelvanix.model.core.BaseDataEntity;

public class IPSecVPNPolicyRule extends BaseDataEntity {
    private java.util.Set<com.pelvanix.model.core.IpAddress> localNetworks = new java.util.LinkedHashSet<>();
    private java.util.Set<com.pelvanix.model.core.IpAddress> remoteNetworks = new java.util.LinkedHashSet<>();

    public java.util.Set<com.pelvanix.model.core.IpAddress> getLocalNetworks() {
        return localNetworks;
    }

    public void setLocalNetworks(java.util.Set<com.pelvanix.model.core.IpAddress> localNetworks) {
        this.localNetworks = localNetworks;
    }

    public java.util.Set<com.pelvanix.model.core.IpAddress> getRemoteNetworks() {
        return remoteNetworks;
    }

    public void setRemoteNetworks(java.util.Set<com.pelvanix.model.core.IpAddress> remoteNetworks) {
        this.remoteNetworks = remoteNetworks;
    }
}
