/*
 * Runs the Layer2NumberedNetworkInterfacesComputationProgram for one customer's L2 networks by
 * feeding it one synthesized message per network key. main parses the customer ID and an optional
 * comma-separated key list. Without the list, it collects every VLAN and VXLAN L2 network key that
 * has a canonical property, using a cached PSQL session. run visits the keys in order. For each
 * key, runForModelKey builds a SelfDescribingMessageDO and processes it with a freshly started
 * program instance.
 */
package com.pelvanix.tools;

import com.google.common.collect.Lists;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programs.infra.KeyMessage;
import com.pelvanix.programs.layer2.vmware.Layer2NumberedNetworkInterfacesComputationProgram;
import com.pelvanix.programs.utils.ProgramTestUtils;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;

import java.util.Collection;
import java.util.List;

public class RunL2NicUpdateFunction {
    private final ISession session;
    private final DataModel dataModel;
    private final int customerId;

    public RunL2NicUpdateFunction(final int customerId, ISession session, DataModel dataModel) {
        this.customerId = customerId;
        this.session = session;
        this.dataModel = dataModel;
    }

    public static void main(String[] args) throws Exception {
        // With no arguments it prints a usage hint and returns without touching the store.
        if (args == null || args.length < 1) {
            System.out.println("Please provide customerId");
            return;
        }
        int customerId = Integer.parseInt(args[0]);
        // The key list is read only when there are exactly two arguments; otherwise every L2
        // network of the customer is processed.
        String[] mks = (args.length == 2 && args[1] != null) ? args[1].split(",") : null;

        final ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        DataModel dataModel = DataModelFactory.createFromResources();
        ISession session = SessionFactory.getInstance().getVersionMaxTimeSession(configStore, dataModel, Clock.instance().getCurrentTimeMillis());

        final RunL2NicUpdateFunction tool = new RunL2NicUpdateFunction(customerId, session, dataModel);
        List<ModelKey> allMks = Lists.newArrayList();
        // Both lookups block on their futures, and VLAN keys are placed before VXLAN keys.
        if (mks == null) {
            allMks.addAll(Lists.newArrayList(
                    session.getAllModelKeys(customerId, ObjectType.VLAN_L2_NETWORK, BaseCoreEntity.PropertyName._canonical.name()).get()));
            allMks.addAll(Lists.newArrayList(
                    session.getAllModelKeys(customerId, ObjectType.VXLAN_L2_NETWORK, BaseCoreEntity.PropertyName._canonical.name()).get()));
        } else {
            for (String mk : mks) {
                // Each piece is trimmed after the NullOrEmpty check, so spaces around a key in the
                // list are tolerated.
                if (NullOrEmpty.isFalse(mk)) {
                    allMks.add(ModelKey.create(mk.trim()));
                }
            }
        }
        tool.run(allMks);
    }

    private void run(Collection<ModelKey> l2Mks) throws Exception {
        System.out.println("Running for modelKeys: " + l2Mks);
        for (final ModelKey l2Mk : l2Mks) {
            runForModelKey(l2Mk);
        }
    }

    private void runForModelKey(ModelKey l2Mk) {
        // The protobuf valueOf(int) returns null for an unknown object type number, which makes
        // objectType.name() below throw a NullPointerException.
        ObjectType objectType = ObjectType.valueOf(l2Mk.getObjectType());
        long time = Clock.instance().getCurrentTimeMillis();
        // For example, a VLAN_L2_NETWORK key gives the type
        // "Layer2NumberedNetworkInterfacesComputationProgram.K.VLAN_L2_NETWORK".
        String type = String.format("%s%s%s", Layer2NumberedNetworkInterfacesComputationProgram.class.getSimpleName(),
                ".K.", objectType.name());
        SelfDescribingMessageDO sdm = getSDMDO(customerId, time, l2Mk, type);
        // Each key gets a new program instance, started against PSQL before its message is
        // processed.
        Layer2NumberedNetworkInterfacesComputationProgram program = new Layer2NumberedNetworkInterfacesComputationProgram();
        ProgramTestUtils.startProcessorProgram(program, ConfigStoreFactory.StoreType.PSQL);
        ProgramTestUtils.runProcess(program, sdm);
    }

    private static SelfDescribingMessageDO getSDMDO(int customerId, long time, ModelKey mk, String type) {
        // The payload carries the model key and the same time value that stamps the outer message.
        // The hash key is the model key itself.
        KeyMessage keyMessage = KeyMessage.newBuilder().setKey(mk.getKey()).setTimeinstant(time).build();
        return SelfDescribingMessageDO.newBuilder()
                .setCustomerId(customerId)
                .setSourceId("dp")
                .setType(type)
                .setHashKey(mk.getKey())
                .setTimestamp(time)
                .addPayloads(keyMessage.toByteString())
                .build();
    }
}
