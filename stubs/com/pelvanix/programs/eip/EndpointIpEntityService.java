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

    /**
     * Brings the endpoint IP entities of a NIC in line with it: the NIC joins the entity of each of its IPs in the
     * layer 3 domain of its layer 2 network, and leaves the others it is in. Returns an inventory change message
     * naming the entities left with no interface (to be deleted), or none.
     */
    public java.util.List<com.pelvanix.model.protobufs.SelfDescribingMessageDO> processNicBackup(ModelKey nicMk)
            throws Exception {
        java.util.List<com.pelvanix.model.protobufs.SelfDescribingMessageDO> sdms = new java.util.ArrayList<>();
        NumberedNetworkInterface nic = session.<NumberedNetworkInterface>get(nicMk, CANONICAL).get();
        if (nic == null) {
            return sdms;
        }
        Layer2Network l2 = nic.getLayer2Network() == null ? null
                : session.<Layer2Network>get(nic.getLayer2Network().getModelKey(), CANONICAL).get();
        ModelKey l3Mk = l2 == null || l2.getLayer3Domain() == null ? null : l2.getLayer3Domain().getModelKey();
        java.util.Set<ModelKey> current = new java.util.HashSet<>();
        Reference nicRef = new Reference(nicMk);
        for (IpAddress ip : l3Mk == null ? new java.util.ArrayList<IpAddress>() : nic.getIpAddresses()) {
            String guid = GuidUtils.getIPEntityGuid(ip.getIpAddress(), l3Mk.getObjectId());
            ModelKey mk = eipKey(session.getConfigStore().getOrCreateObjectId(customerId, guid).get());
            current.add(mk);
            EndpointIPEntity eip = session.<EndpointIPEntity>get(mk, CANONICAL).get();
            if (eip == null) {
                eip = new EndpointIPEntity();
                eip.setModelKey(mk);
                eip.setObjectGuid(guid);
                eip.setName(ip.getIpAddress());
                eip.setIpAddress(ip);
            }
            if (eip.getNumberedNetworkInterfaces().add(nicRef)) {
                session.store(customerId, CANONICAL, eip, CTX).get();
            }
        }
        java.util.Set<String> emptied = new java.util.TreeSet<>();
        for (ModelKey mk : session.getAllModelKeys(customerId, ObjectType.ENDPOINT_IP_ENTITY, CANONICAL).get()) {
            EndpointIPEntity eip = current.contains(mk) ? null : session.<EndpointIPEntity>get(mk, CANONICAL).get();
            if (eip != null && eip.getNumberedNetworkInterfaces().remove(nicRef)) {
                if (eip.getNumberedNetworkInterfaces().isEmpty()) {
                    emptied.add(mk.toString());
                } else {
                    session.store(customerId, CANONICAL, eip, CTX).get();
                }
            }
        }
        if (!emptied.isEmpty()) {
            sdms.add(com.pelvanix.storage.session.InventoryUtils.getInventoryChangeSDM(customerId,
                    session.getSessionInitTime(), EndpointIpEntityService.class.getName(), emptied,
                    ObjectType.ENDPOINT_IP_ENTITY));
        }
        return sdms;
    }

    private ModelKey eipKey(long objectId) {
        return new ModelKey(customerId, ObjectType.ENDPOINT_IP_ENTITY.getNumber(), objectId);
    }
}
