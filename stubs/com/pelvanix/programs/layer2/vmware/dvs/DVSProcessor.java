// Stand-in for the platform's com.pelvanix.programs.layer2.vmware.dvs.DVSProcessor: processCreate recreates a switch from its DVSwitch message, stores it through the session and adds its config SDM.
package com.pelvanix.programs.layer2.vmware.dvs;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.protobuf.ByteString;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.protobufs.DVSwitch;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.vmware.vcenter.VmwareDistributedVirtualSwitch;
import com.pelvanix.model.vmware.vcenter.core.DistributedVirtualSwitchData;
import com.pelvanix.storage.session.ISession;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DVSProcessor {
    private static final Logger logger = LoggerFactory.getLogger(DVSProcessor.class);
    static final String DVS_CONFIG_TYPE = "com.pelvanix.model.vmware.vcenter.VmwareDistributedVirtualSwitch.config";

    private final ListeningExecutorService executor;
    private final DistributedVirtualSwitchData dvs;
    private final DVSwitch dvSwitch;
    private final int customerId;
    private final ISession session;
    private final List<SelfDescribingMessageDO> sdms;

    public DVSProcessor(ListeningExecutorService executor, DistributedVirtualSwitchData dvs, DVSwitch dvSwitch,
            int customerId, ISession session, List<SelfDescribingMessageDO> sdms) {
        this.executor = executor;
        this.dvs = dvs;
        this.dvSwitch = dvSwitch;
        this.customerId = customerId;
        this.session = session;
        this.sdms = sdms;
    }

    /**
     * Recreates the switch from the old DVSwitch (the fields the two share: the name) and stores it through the
     * session, then appends its config SDM (the form the DVS store program takes: a VmwareDistributedVirtualSwitch as
     * JSON, hash key the switch's GUID) at the session time.
     */
    public void processCreate() throws Exception {
        if (dvSwitch.hasName()) {
            dvs.setName(dvSwitch.getName());
        }
        session.store(customerId, BaseCoreEntity.PropertyName._canonical.name(), dvs, null).get();
        VmwareDistributedVirtualSwitch vendor = new VmwareDistributedVirtualSwitch();
        vendor.setName(dvs.getName());
        SelfDescribingMessageDO sdm = SelfDescribingMessageDO.newBuilder().setType(DVS_CONFIG_TYPE)
                .setSourceId(DVSProcessor.class.getName()).setCustomerId(customerId)
                .setTimestamp(session.getSessionInitTime())
                .setHashKey(dvs.getObjectGuid() != null ? dvs.getObjectGuid() : dvs.getModelKey().toString())
                .addPayloads(ByteString.copyFromUtf8(CommonUtils.serializeToJsonNoMeta(vendor)))
                .build();
        sdms.add(sdm);
        logger.info("Created {} for DVS {} ({}): hashKey {}, payload {}", sdm.getType(), dvs.getModelKey(),
                vendor.getName(), sdm.getHashKey(), sdm.getPayloads(0).toStringUtf8());
    }
}
