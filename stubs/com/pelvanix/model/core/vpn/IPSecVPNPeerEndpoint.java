// Stand-in for the platform's com.pelvanix.model.core.vpn.IPSecVPNPeerEndpoint: the peer endpoint of an IPSec VPN session.
package com.pelvanix.model.core.vpn;

import com.pelvanix.model.core.BaseDataEntity;

public class IPSecVPNPeerEndpoint extends BaseDataEntity {
    private String peerId;
    private String remotePrivateIPAddress;
    private String networkAddress;

    public String getPeerId() {
        return peerId;
    }

    public String getRemotePrivateIPAddress() {
        return remotePrivateIPAddress;
    }

    public String getNetworkAddress() {
        return networkAddress;
    }

    public void setNetworkAddress(String networkAddress) {
        this.networkAddress = networkAddress;
    }
}
