// Stand-in for the platform's com.pelvanix.programs.layer3.cloud.IPSecSessionBasedL3VpnConnectivityResolver: relates VPN sessions to VRFs through their services and tunnels.
package com.pelvanix.programs.layer3.cloud;

import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.vpn.IPSecVPNService;
import com.pelvanix.model.core.vpn.IPSecVPNSession;
import com.pelvanix.model.core.vpn.IPSecVPNTunnel;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class IPSecSessionBasedL3VpnConnectivityResolver implements IPSecL3VpnConnectivityResolver {
    private final Map<ModelKey, IPSecVPNService> services = new HashMap<>();
    private final Map<ModelKey, IPSecVPNSession> sessions = new HashMap<>();
    private final Iterable<? extends IPSecVPNTunnel> tunnels;

    public IPSecSessionBasedL3VpnConnectivityResolver(Iterable<? extends IPSecVPNService> services,
            Iterable<? extends IPSecVPNSession> sessions, Iterable<? extends IPSecVPNTunnel> tunnels) {
        services.forEach(s -> this.services.put(s.getModelKey(), s));
        sessions.forEach(s -> this.sessions.put(s.getModelKey(), s));
        this.tunnels = tunnels;
    }

    /** For each tunnel, each of its sessions whose service has a logical router: session, router, tunnel. */
    @Override
    public Set<SessionVRFRelation> build() {
        Set<SessionVRFRelation> relations = new LinkedHashSet<>();
        for (IPSecVPNTunnel tunnel : tunnels) {
            for (Reference ref : tunnel.getEndpointConfigs()) {
                IPSecVPNSession session = sessions.get(ref.getModelKey());
                IPSecVPNService service = session == null || session.getIpsecVPNService() == null ? null
                        : services.get(session.getIpsecVPNService().getModelKey());
                if (service != null && service.getLogicalRouter() != null) {
                    relations.add(new SessionVRFRelation(session.getModelKey(), service.getLogicalRouter().getModelKey(),
                            tunnel.getModelKey()));
                }
            }
        }
        return relations;
    }
}
