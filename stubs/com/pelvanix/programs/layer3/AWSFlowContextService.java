// Stand-in for the platform's com.pelvanix.programs.layer3.AWSFlowContextService: keeps one flow context (domain) per AWS VPC.
package com.pelvanix.programs.layer3;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.FlowContext;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.utils.DomainUniqueIdService;
import com.pelvanix.storage.DebugContext;
import com.pelvanix.storage.session.ISession;

public class AWSFlowContextService {
    private static final DebugContext CTX = DebugContext.create(AWSFlowContextService.class.getName());
    private final int customerId;
    private final ISession session;
    private final DomainUniqueIdService domainUniqueIdService;

    public AWSFlowContextService(int customerId, ISession session, DomainUniqueIdService domainUniqueIdService) {
        this.customerId = customerId;
        this.session = session;
        this.domainUniqueIdService = domainUniqueIdService;
    }

    /** Creates the VPC's AWS_FLOW_CONTEXT (GUID "AWS_FLOW_CONTEXT:" + VPC key) with a new unique id, unless it exists. */
    public void createAWSFlowContext(ModelKey vpcMk) throws Exception {
        String canonical = BaseCoreEntity.PropertyName._canonical.name();
        if (session.get(vpcMk, canonical).get() == null) {
            throw new IllegalArgumentException("VPC not found: " + vpcMk);
        }
        long oid = session.getConfigStore().getOrCreateObjectId(customerId, "AWS_FLOW_CONTEXT:" + vpcMk.getKey()).get();
        ModelKey contextMk = new ModelKey(customerId, ObjectType.AWS_FLOW_CONTEXT.getNumber(), oid);
        if (session.get(contextMk, canonical).get() != null) {
            return;
        }
        FlowContext context = new FlowContext();
        context.setModelKey(contextMk);
        session.store(customerId, canonical, context, CTX).get();
        domainUniqueIdService.assignUniqueId(session, customerId, contextMk);
    }
}
