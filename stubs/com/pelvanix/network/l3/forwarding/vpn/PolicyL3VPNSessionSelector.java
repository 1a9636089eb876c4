// Plain stand-in for the platform's com.pelvanix.network.l3.forwarding.vpn.PolicyL3VPNSessionSelector: picks the policy-based VPN sessions of a VPN service for a source and destination; lets MainClass compile and run, selects no session.
package com.pelvanix.network.l3.forwarding.vpn;

import com.pelvanix.model.core.IpAddress;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.programs.layer3.L3VPNService;

import java.util.ArrayList;
import java.util.List;

public class PolicyL3VPNSessionSelector {
    private final L3VPNService l3VPNService;
    private final ModelKey vpnSvcMk;

    private PolicyL3VPNSessionSelector(L3VPNService l3VPNService, ModelKey vpnSvcMk) {
        this.l3VPNService = l3VPNService;
        this.vpnSvcMk = vpnSvcMk;
    }

    /** The sessions that carry traffic from source to destination: none here. */
    public List<ModelKey> select(IpAddress source, IpAddress destination) {
        return new ArrayList<>();
    }

    public static class Builder {
        private L3VPNService l3VPNService;
        private ModelKey vpnSvcMk;

        public Builder setL3VPNService(L3VPNService l3VPNService) {
            this.l3VPNService = l3VPNService;
            return this;
        }

        public Builder setVpnSvcMk(ModelKey vpnSvcMk) {
            this.vpnSvcMk = vpnSvcMk;
            return this;
        }

        public PolicyL3VPNSessionSelector build() {
            return new PolicyL3VPNSessionSelector(l3VPNService, vpnSvcMk);
        }
    }
}
