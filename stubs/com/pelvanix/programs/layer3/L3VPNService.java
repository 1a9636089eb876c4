// Stand-in for the platform's com.pelvanix.programs.layer3.L3VPNService: reads IPSec VPN tunnels for the L3 graph.
package com.pelvanix.programs.layer3;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.vpn.IPSecVPNTunnel;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.storage.session.IReadSession;

public class L3VPNService {
    private final IReadSession session;

    public L3VPNService(IReadSession session, DataModel dataModel) {
        this.session = session;
    }

    /** Whether the tunnel is stored with a session at each of its two ends. */
    public boolean isFullyFormed(ModelKey tunnelMk) throws Exception {
        Object tunnel = session.get(tunnelMk, BaseCoreEntity.PropertyName._canonical.name()).get();
        return tunnel instanceof IPSecVPNTunnel && ((IPSecVPNTunnel) tunnel).getEndpointConfigs().size() == 2;
    }

    /** The customer's IPSec VPN sessions (of the session object types) at the session's time. */
    public com.google.common.util.concurrent.ListenableFuture<java.util.List<com.pelvanix.model.core.vpn.IPSecVPNSession>> getIpsecVPNSessions(
            int customerId) {
        return all(customerId, com.pelvanix.model.core.vpn.IPSecVPNSession.class,
                com.pelvanix.model.protobufs.ObjectType.NSXT_POLICY_BASED_IPSEC_VPN_SESSION,
                com.pelvanix.model.protobufs.ObjectType.NSX_POLICY_BASED_IPSEC_VPN_SESSION,
                com.pelvanix.model.protobufs.ObjectType.POLICYMANAGER_POLICY_BASED_IPSEC_VPN_SESSION);
    }

    public com.google.common.util.concurrent.ListenableFuture<java.util.List<IPSecVPNTunnel>> getIpsecVPNTunnels(int customerId) {
        return all(customerId, IPSecVPNTunnel.class, com.pelvanix.model.protobufs.ObjectType.IPSEC_VPN_TUNNEL);
    }

    /** The services that the customer's sessions belong to, each once. */
    public com.google.common.util.concurrent.ListenableFuture<java.util.List<com.pelvanix.model.core.vpn.IPSecVPNService>> getIpsecVPNServices(
            int customerId) {
        try {
            java.util.Map<ModelKey, com.pelvanix.model.core.vpn.IPSecVPNService> services = new java.util.LinkedHashMap<>();
            for (com.pelvanix.model.core.vpn.IPSecVPNSession vpnSession : getIpsecVPNSessions(customerId).get()) {
                ModelKey mk = vpnSession.getIpsecVPNService() == null ? null : vpnSession.getIpsecVPNService().getModelKey();
                Object service = mk == null || services.containsKey(mk) ? null
                        : session.get(mk, BaseCoreEntity.PropertyName._canonical.name()).get();
                if (service instanceof com.pelvanix.model.core.vpn.IPSecVPNService) {
                    services.put(mk, (com.pelvanix.model.core.vpn.IPSecVPNService) service);
                }
            }
            return com.google.common.util.concurrent.Futures.immediateFuture(new java.util.ArrayList<>(services.values()));
        } catch (Exception e) {
            return com.google.common.util.concurrent.Futures.immediateFailedFuture(e);
        }
    }

    private <T> com.google.common.util.concurrent.ListenableFuture<java.util.List<T>> all(int customerId, Class<T> clazz,
            com.pelvanix.model.protobufs.ObjectType... objectTypes) {
        try {
            java.util.List<T> all = new java.util.ArrayList<>();
            String canonical = BaseCoreEntity.PropertyName._canonical.name();
            for (com.pelvanix.model.protobufs.ObjectType objectType : objectTypes) {
                for (ModelKey mk : session.getAllModelKeys(customerId, objectType, canonical).get()) {
                    Object entity = session.get(mk, canonical).get();
                    if (clazz.isInstance(entity)) {
                        all.add(clazz.cast(entity));
                    }
                }
            }
            return com.google.common.util.concurrent.Futures.immediateFuture(all);
        } catch (Exception e) {
            return com.google.common.util.concurrent.Futures.immediateFailedFuture(e);
        }
    }
}
