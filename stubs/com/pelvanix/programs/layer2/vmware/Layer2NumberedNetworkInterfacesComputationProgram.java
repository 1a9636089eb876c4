// Stand-in for the platform's com.pelvanix.programs.layer2.vmware.Layer2NumberedNetworkInterfacesComputationProgram: on a KeyMessage naming a layer 2 network, sets its numbered network interfaces to those that name it.
package com.pelvanix.programs.layer2.vmware;

import com.google.protobuf.ByteString;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Layer2Network;
import com.pelvanix.model.core.NumberedNetworkInterface;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programs.infra.KeyMessage;
import com.pelvanix.storage.DebugContext;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;

import java.util.HashSet;
import java.util.Set;

public class Layer2NumberedNetworkInterfacesComputationProgram {
    private static final String CANONICAL = BaseCoreEntity.PropertyName._canonical.name();
    private static final DebugContext CTX = DebugContext.create(Layer2NumberedNetworkInterfacesComputationProgram.class.getName());
    private ConfigStore configStore;

    /** Binds the program to the store it works on. */
    public void start(ConfigStore configStore) {
        this.configStore = configStore;
    }

    /** Stores each named network again, as of the message time, when its set of numbered interfaces changed. */
    public void process(SelfDescribingMessageDO sdm) throws Exception {
        for (ByteString payload : sdm.getPayloadsList()) {
            KeyMessage message = KeyMessage.parseFrom(payload);
            ModelKey l2Mk = ModelKey.create(message.getKey());
            ISession session = SessionFactory.getInstance().getInitTimeSession(configStore,
                    DataModelFactory.createFromResources(), message.getTimeinstant());
            Layer2Network l2 = session.<Layer2Network>get(l2Mk, CANONICAL).get();
            if (l2 == null) {
                continue;
            }
            Set<Reference> nics = new HashSet<>();
            for (ModelKey nicMk : session.getAllModelKeys(l2Mk.getCustomerId(),
                    ObjectType.META_NUMBERED_NETWORK_INTERFACE, CANONICAL).get()) {
                Object nic = session.get(nicMk, CANONICAL).get();
                if (nic instanceof NumberedNetworkInterface && ((NumberedNetworkInterface) nic).getLayer2Network() != null
                        && l2Mk.equals(((NumberedNetworkInterface) nic).getLayer2Network().getModelKey())) {
                    nics.add(new Reference(nicMk));
                }
            }
            if (!nics.equals(l2.getNumberedNetworkInterfaces())) {
                l2.setNumberedNetworkInterfaces(nics);
                session.store(l2Mk.getCustomerId(), CANONICAL, l2, CTX).get();
            }
        }
    }
}
