// Stand-in for the platform's com.pelvanix.model.core.vpn.IPSecVPNLocalEndpoint: the local endpoint of IPSec VPN sessions.
package com.pelvanix.model.core.vpn;

import com.pelvanix.model.core.BaseDataEntity;

public class IPSecVPNLocalEndpoint extends BaseDataEntity {
    private String localId;
    private String networkAddress;

    public String getLocalId() {
        return localId;
    }

    public String getNetworkAddress() {
        return networkAddress;
    }

    public void setNetworkAddress(String networkAddress) {
        this.networkAddress = networkAddress;
    }
}
