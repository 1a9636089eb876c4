// Stand-in for the platform's com.pelvanix.model.core.vpn.IPSecVPNPolicyRule: a rule of IPSec VPN traffic between local and remote networks.
package com.pelvanix.model.core.vpn;

import com.pelvanix.model.core.BaseDataEntity;

public class IPSecVPNPolicyRule extends BaseDataEntity {
    private java.util.List<String> localNetworks = new java.util.ArrayList<>();
    private java.util.List<String> remoteNetworks = new java.util.ArrayList<>();

    public java.util.List<String> getLocalNetworks() {
        return localNetworks;
    }

    public void setLocalNetworks(java.util.List<String> localNetworks) {
        this.localNetworks = localNetworks;
    }

    public java.util.List<String> getRemoteNetworks() {
        return remoteNetworks;
    }

    public void setRemoteNetworks(java.util.List<String> remoteNetworks) {
        this.remoteNetworks = remoteNetworks;
    }
}
