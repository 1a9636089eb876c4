// Stand-in for the platform's com.pelvanix.programs.eip.EndpointIpEntityService: keeps the endpoint IP entities (one per IP and layer-3 domain) of network interfaces.
package com.pelvanix.programs.eip;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.EndpointIPEntity;
import com.pelvanix.model.core.IpAddress;
import com.pelvanix.model.core.Layer2Network;
import com.pelvanix.model.core.NumberedNetworkInterface;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.GuidUtils;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.utils.DomainUniqueIdService;
import com.pelvanix.storage.DebugContext;
import com.pelvanix.storage.session.ISession;

public class EndpointIpEntityService {
    private static final String CANONICAL = BaseCoreEntity.PropertyName._canonical.name();
    private static final DebugContext CTX = DebugContext.create(EndpointIpEntityService.class.getName());
    private final int customerId;
    private final ISession session;
    private final DomainUniqueIdService domainUniqueIdService;

    public EndpointIpEntityService(int customerId, ISession session, DomainUniqueIdService domainUniqueIdService) {
        this.customerId = customerId;
        this.session = session;
        this.domainUniqueIdService = domainUniqueIdService;
    }

    /**
     * The network's interfaces leave the endpoint IP entities of their IPs in the old domain (an entity left with
     * no interface is deleted) and join those in the new domain (created when missing).
     */
    public void processLayer2L3DomainChange(ModelKey l2Mk, ModelKey oldL3Mk, ModelKey newL3Mk) throws Exception {
        Layer2Network l2 = session.<Layer2Network>get(l2Mk, CANONICAL).get();
        if (l2 == null) {
            return;
        }
        for (Reference nicRef : l2.getNumberedNetworkInterfaces()) {
            NumberedNetworkInterface nic = session.<NumberedNetworkInterface>get(nicRef.getModelKey(), CANONICAL).get();
            if (nic == null) {
                continue;
            }
            for (IpAddress ip : nic.getIpAddresses()) {
                if (oldL3Mk != null && !oldL3Mk.equals(newL3Mk)) {
                    Long oid = session.getConfigStore().getObjectId(customerId,
                            GuidUtils.getIPEntityGuid(ip.getIpAddress(), oldL3Mk.getObjectId())).get();
                    EndpointIPEntity old = oid == null ? null : session.<EndpointIPEntity>get(eipKey(oid), CANONICAL).get();
                    if (old != null && old.getNumberedNetworkInterfaces().remove(nicRef)) {
                        if (old.getNumberedNetworkInterfaces().isEmpty()) {
                            session.delete(old, CANONICAL, CTX).get();
                        } else {
                            session.store(customerId, CANONICAL, old, CTX).get();
                        }
                    }
                }
                if (newL3Mk != null) {
                    String guid = GuidUtils.getIPEntityGuid(ip.getIpAddress(), newL3Mk.getObjectId());
                    ModelKey mk = eipKey(session.getConfigStore().getOrCreateObjectId(customerId, guid).get());
                    EndpointIPEntity eip = session.<EndpointIPEntity>get(mk, CANONICAL).get();
                    if (eip == null) {
                        eip = new EndpointIPEntity();
                        eip.setModelKey(mk);
                        eip.setObjectGuid(guid);
                        eip.setName(ip.getIpAddress());
                        eip.setIpAddress(ip);
                    }
                    if (eip.getNumberedNetworkInterfaces().add(new Reference(nicRef.getModelKey()))) {
                        session.store(customerId, CANONICAL, eip, CTX).get();
                    }
                }
            }
        }
    }

    private ModelKey eipKey(long objectId) {
        return new ModelKey(customerId, ObjectType.ENDPOINT_IP_ENTITY.getNumber(), objectId);
    }
}
