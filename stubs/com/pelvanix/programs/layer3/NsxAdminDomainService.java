// Stand-in for the platform's com.pelvanix.programs.layer3.NsxAdminDomainService: makes one NSX admin domain per connected group of routers of the L3 graph.
package com.pelvanix.programs.layer3;

import com.pelvanix.common.utils.IPolicyManager;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.graph.Graph;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vmware.nsx.core.NsxFlowContext;
import com.pelvanix.programs.utils.DomainUniqueIdService;
import com.pelvanix.programs.utils.Layer3DomainHelper;
import com.pelvanix.storage.DebugContext;
import com.pelvanix.storage.session.ISession;

import java.util.TreeSet;
import java.util.concurrent.ExecutorService;

public class NsxAdminDomainService {
    private static final DebugContext CTX = DebugContext.create(NsxAdminDomainService.class.getName());
    private final int customerId;
    private final ISession session;
    private final Layer3Utils layer3Utils;
    private final DomainUniqueIdService domainUniqueIdService;
    private final IPolicyManager policyManager;

    public NsxAdminDomainService(int customerId, Graph graph, ISession session, Layer3Utils layer3Utils,
            Layer3DomainHelper layer3DomainHelper, DomainUniqueIdService domainUniqueIdService,
            IPolicyManager policyManager, ExecutorService executor) {
        this.customerId = customerId;
        this.session = session;
        this.layer3Utils = layer3Utils;
        this.domainUniqueIdService = domainUniqueIdService;
        this.policyManager = policyManager;
    }

    /**
     * With NSX-T duplicate IP support on, stores for each group of routers connected in the L3 graph (not through VPN
     * tunnels) an admin domain (NSXT_FLOW_CONTEXT, GUID "NSX_ADMIN_DOMAIN:" + its first router node) whose child
     * domains are the routers' IP domains; a new domain gets a unique id. With the support off nothing is computed.
     */
    public void compute() throws Exception {
        if (!policyManager.getSystemValue(0, IPolicyManager.NAMESPACE.FEATURES.value,
                IPolicyManager.PROPERTY.NSXT_DUPLICATE_IP_SUPPORT.value, false)) {
            return;
        }
        String canonical = BaseCoreEntity.PropertyName._canonical.name();
        for (TreeSet<String> part : layer3Utils.connectedParts(false)) {
            String first = part.stream().filter(layer3Utils::isRouter).findFirst().orElse(null);
            if (first == null) {
                continue;
            }
            String guid = "NSX_ADMIN_DOMAIN:" + first;
            long oid = session.getConfigStore().getOrCreateObjectId(customerId, guid).get();
            ModelKey mk = new ModelKey(customerId, ObjectType.NSXT_FLOW_CONTEXT.getNumber(), oid);
            NsxFlowContext domain = session.<NsxFlowContext>get(mk, canonical).get();
            boolean isNew = domain == null;
            if (isNew) {
                domain = new NsxFlowContext();
                domain.setModelKey(mk);
                domain.setObjectGuid(guid);
            }
            domain.setChildDomains(layer3Utils.ipDomainsOf(part));
            session.store(customerId, canonical, domain, CTX).get();
            if (isNew) {
                domainUniqueIdService.assignUniqueId(session, customerId, mk);
            }
        }
    }
}
