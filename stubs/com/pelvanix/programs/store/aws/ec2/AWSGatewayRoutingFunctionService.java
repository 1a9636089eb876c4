// Stand-in for the platform's com.pelvanix.programs.store.aws.ec2.AWSGatewayRoutingFunctionService: keeps one gateway router per AWS VPC, routing between the VPC's subnets.
package com.pelvanix.programs.store.aws.ec2;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Layer2Network;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.routing.LogicalRouter;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.DebugContext;
import com.pelvanix.storage.session.ISession;

import java.util.LinkedHashSet;
import java.util.Set;

public class AWSGatewayRoutingFunctionService {
    private static final DebugContext CTX = DebugContext.create(AWSGatewayRoutingFunctionService.class.getName());
    private final int customerId;
    private final ISession session;

    public AWSGatewayRoutingFunctionService(int customerId, ISession session) {
        this.customerId = customerId;
        this.session = session;
    }

    /**
     * Sets the interfaces of the VPC's gateway router (LOGICAL_ROUTER, GUID "AWS_GATEWAY_ROUTER:" + VPC key) to the
     * AWS subnets whose layer 3 domain is the VPC; creates the router when missing.
     */
    public void updateGatewayRoutingFunction(ModelKey vpcMk) throws Exception {
        String canonical = BaseCoreEntity.PropertyName._canonical.name();
        if (session.get(vpcMk, canonical).get() == null) {
            throw new IllegalArgumentException("VPC not found: " + vpcMk);
        }
        Set<Reference> interfaces = new LinkedHashSet<>();
        for (ModelKey subnetMk : session.getAllModelKeys(customerId, ObjectType.AWS_SUBNET, canonical).get()) {
            Object subnet = session.get(subnetMk, canonical).get();
            if (subnet instanceof Layer2Network && ((Layer2Network) subnet).getLayer3Domain() != null
                    && vpcMk.equals(((Layer2Network) subnet).getLayer3Domain().getModelKey())) {
                interfaces.add(new Reference(subnetMk));
            }
        }
        String guid = "AWS_GATEWAY_ROUTER:" + vpcMk.getKey();
        long oid = session.getConfigStore().getOrCreateObjectId(customerId, guid).get();
        ModelKey routerMk = new ModelKey(customerId, ObjectType.LOGICAL_ROUTER.getNumber(), oid);
        LogicalRouter router = session.<LogicalRouter>get(routerMk, canonical).get();
        if (router == null) {
            router = new LogicalRouter();
            router.setModelKey(routerMk);
            router.setObjectGuid(guid);
        } else if (interfaces.equals(router.getRouterInterfaces())) {
            return;
        }
        router.setRouterInterfaces(interfaces);
        session.store(customerId, canonical, router, CTX).get();
    }
}
