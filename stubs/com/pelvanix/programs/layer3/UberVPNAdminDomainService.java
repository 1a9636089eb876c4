// Stand-in for the platform's com.pelvanix.programs.layer3.UberVPNAdminDomainService: makes one VPN admin domain per group of IP domains joined by VPN tunnels in the L3 graph.
package com.pelvanix.programs.layer3;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.FlowContext;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.graph.Graph;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.utils.Layer3DomainHelper;
import com.pelvanix.storage.DebugContext;
import com.pelvanix.storage.session.ISession;

import java.util.TreeSet;
import java.util.concurrent.ExecutorService;

public class UberVPNAdminDomainService {
    private static final DebugContext CTX = DebugContext.create(UberVPNAdminDomainService.class.getName());
    private final int customerId;
    private final ISession session;
    private final Graph graph;
    private final L3VPNService l3VPNService;

    public UberVPNAdminDomainService(int customerId, ISession session, Graph graph,
            Layer3DomainHelper layer3DomainHelper, L3VPNService l3VPNService, ExecutorService pool) {
        this.customerId = customerId;
        this.session = session;
        this.graph = graph;
        this.l3VPNService = l3VPNService;
    }

    /**
     * For each connected part of the L3 graph holding a fully formed VPN tunnel, stores a VPN admin domain
     * (FLOW_CONTEXT, GUID "VPN_ADMIN_DOMAIN:" + its first such tunnel) whose child domains are the IP domains of the
     * part's routers and gateways. Without a graph there is nothing to compute.
     */
    public void compute() throws Exception {
        if (graph == null) {
            return;
        }
        Layer3Utils utils = new Layer3Utils(graph, null);
        String canonical = BaseCoreEntity.PropertyName._canonical.name();
        for (TreeSet<String> part : utils.connectedParts(true)) {
            String first = null;
            for (String id : part) {
                if (utils.isTunnel(id) && l3VPNService.isFullyFormed(ModelKey.create(id))) {
                    first = id;
                    break;
                }
            }
            if (first == null) {
                continue;
            }
            String guid = "VPN_ADMIN_DOMAIN:" + first;
            long oid = session.getConfigStore().getOrCreateObjectId(customerId, guid).get();
            FlowContext domain = new FlowContext();
            domain.setModelKey(new ModelKey(customerId, ObjectType.FLOW_CONTEXT.getNumber(), oid));
            domain.setObjectGuid(guid);
            domain.setChildDomains(utils.ipDomainsOf(part));
            session.store(customerId, canonical, domain, CTX).get();
        }
    }
}
