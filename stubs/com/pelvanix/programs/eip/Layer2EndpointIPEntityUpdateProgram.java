// Stand-in for the platform's com.pelvanix.programs.eip.Layer2EndpointIPEntityUpdateProgram: on a KeyMessage naming a layer 2 network, puts its NICs' IPs into endpoint IP entities of its layer 3 domain.
package com.pelvanix.programs.eip;

import com.google.protobuf.ByteString;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Layer2Network;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programs.infra.KeyMessage;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;

public class Layer2EndpointIPEntityUpdateProgram {
    private ConfigStore configStore;

    /** Binds the program to the store it works on. */
    public void start(ConfigStore configStore) {
        this.configStore = configStore;
    }

    /** Processes each named layer 2 network as stored at the message's time. */
    public void process(SelfDescribingMessageDO sdm) throws Exception {
        for (ByteString payload : sdm.getPayloadsList()) {
            KeyMessage message = KeyMessage.parseFrom(payload);
            ModelKey l2Mk = ModelKey.create(message.getKey());
            ISession session = SessionFactory.getInstance().getInitTimeSession(configStore,
                    DataModelFactory.createFromResources(), message.getTimeinstant());
            Layer2Network l2 = session.<Layer2Network>get(l2Mk, BaseCoreEntity.PropertyName._canonical.name()).get();
            if (l2 != null && l2.getLayer3Domain() != null) {
                new EndpointIpEntityService(l2Mk.getCustomerId(), session, null)
                        .processLayer2L3DomainChange(l2Mk, null, l2.getLayer3Domain().getModelKey());
            }
        }
    }
}
