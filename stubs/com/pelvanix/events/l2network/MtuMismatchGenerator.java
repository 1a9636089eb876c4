// Stand-in for the platform's com.pelvanix.events.l2network.MtuMismatchGenerator: raises an event when the MTUs along a vmknic's path differ.
package com.pelvanix.events.l2network;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.PathType;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.SwitchPort;
import com.pelvanix.model.core.events.IEvent;
import com.pelvanix.model.core.events.MTUMismatchEvent;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vmware.vcenter.core.Vmknic;
import com.pelvanix.storage.session.ISession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

public class MtuMismatchGenerator {
    private final Logger logger;
    private final ISession session;
    private final PathType pathType;
    private final Set<ObjectType> objectTypes;

    /** Compares the MTUs of the interfaces of the given object types on the paths of the given type. */
    public MtuMismatchGenerator(Logger logger, ISession session, PathType pathType, Set<ObjectType> objectTypes) {
        this.logger = logger;
        this.session = session;
        this.pathType = pathType;
        this.objectTypes = objectTypes;
    }

    /**
     * The vmknic's path is the vmknic, the switch port it sends through, then each port's neighbour
     * (switchPortBase) in turn, as the session sees them. One event, keyed by the vmknic, when the MTUs of its
     * interfaces of the compared types are not all the same; none otherwise.
     */
    public Iterable<IEvent> generateEvents(Vmknic vmknic) throws Exception {
        List<IEntity> path = new ArrayList<>();
        path.add(vmknic);
        Set<ModelKey> seen = new HashSet<>();
        Reference next = vmknic.getSwitchPort();
        while (next != null && seen.add(next.getModelKey())) {
            Object hop = session.get(next.getModelKey(), BaseCoreEntity.PropertyName._canonical.name()).get();
            if (!(hop instanceof SwitchPort)) {
                logger.info("Path of {} ends before {}: not a switch port", vmknic.getObjectGuid(), next.getModelKey());
                break;
            }
            path.add((SwitchPort) hop);
            next = ((SwitchPort) hop).getSwitchPortBase();
        }
        MTUMismatchEvent event = new MTUMismatchEvent();
        Set<Integer> mtus = new HashSet<>();
        for (IEntity ifc : path) {
            if (!objectTypes.contains(ObjectType.valueOf(ifc.getModelKey().getObjectType()))) {
                continue;
            }
            int mtu = ifc instanceof Vmknic ? ((Vmknic) ifc).getMtu() : ((SwitchPort) ifc).getMtu();
            event.getIfcs().add(new Reference(ifc.getModelKey(), ifc.getName()));
            event.getIfcOwners().add(ifc instanceof SwitchPort ? ((SwitchPort) ifc).getDevice() : null);
            event.getMtus().add(mtu);
            mtus.add(mtu);
        }
        if (mtus.size() < 2) {
            return Collections.emptyList();
        }
        int customerId = vmknic.getModelKey().getCustomerId();
        String guid = ObjectType.MTUMismatchEvent.name() + ":" + pathType.name() + ":" + vmknic.getModelKey().getKey();
        long objectId = session.getConfigStore().getOrCreateObjectId(customerId, guid).get();
        event.setModelKey(new ModelKey(customerId, ObjectType.MTUMismatchEvent.getNumber(), objectId));
        event.setObjectGuid(guid);
        event.setTimestampInMs(session.getSessionInitTime());
        return Collections.singletonList(event);
    }
}
