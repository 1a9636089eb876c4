// Stand-in for the platform's com.pelvanix.model.core.vpn.IPSecVPNSession: an IPSec VPN session with its service and endpoints.
package com.pelvanix.model.core.vpn;

import com.pelvanix.model.core.BaseDataEntity;
import com.pelvanix.model.core.Reference;

public class IPSecVPNSession extends BaseDataEntity {
    private Reference ipsecVPNService;
    private Reference localEndpoint;
    private Reference peerEndpoint;

    public Reference getIpsecVPNService() {
        return ipsecVPNService;
    }

    public void setIpsecVPNService(Reference ipsecVPNService) {
        this.ipsecVPNService = ipsecVPNService;
    }

    public Reference getLocalEndpoint() {
        return localEndpoint;
    }

    public void setLocalEndpoint(Reference localEndpoint) {
        this.localEndpoint = localEndpoint;
    }

    public Reference getPeerEndpoint() {
        return peerEndpoint;
    }

    public void setPeerEndpoint(Reference peerEndpoint) {
        this.peerEndpoint = peerEndpoint;
    }
}
