// Stand-in for the platform's com.pelvanix.programs.store.vmware.vcenter.DistributedVirtualSwitchStoreConfigProgram: stores the distributed switches vCenter sends.
package com.pelvanix.programs.store.vmware.vcenter;

import com.google.protobuf.ByteString;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.grid.sdmgraph.SDMProcessorContext;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.vmware.vcenter.VmwareDistributedVirtualSwitch;
import com.pelvanix.model.vmware.vcenter.core.DistributedVirtualSwitchData;
import com.pelvanix.programs.store.BaseStoreConfigProgram;
import com.pelvanix.storage.utils.ConfigStoreUtils;

public class DistributedVirtualSwitchStoreConfigProgram extends BaseStoreConfigProgram {
    /** The entity that parses this program's payloads (see parseVendorObject). */
    protected DistributedVirtualSwitchData createCoreEntityInstance() {
        return new DistributedVirtualSwitchData();
    }

    /**
     * Each payload (a VmwareDistributedVirtualSwitch as JSON) is stored, at the message time, as the canonical
     * DistributedVirtualSwitchData of the switch whose GUID is the message's hash key (its managed object id).
     */
    @Override
    public void process(SelfDescribingMessageDO sdm, SDMProcessorContext context) {
        try {
            for (ByteString payload : sdm.getPayloadsList()) {
                VmwareDistributedVirtualSwitch dvs = CommonUtils.parseObject(payload.toByteArray(), VmwareDistributedVirtualSwitch.class);
                DistributedVirtualSwitchData data = new DistributedVirtualSwitchData();
                data.setObjectGuid(sdm.getHashKey());
                data.setName(dvs.getName());
                data.setModelKey(new ModelKey(sdm.getCustomerId(), ObjectType.DVS.getNumber(),
                        configStore.getOrCreateObjectId(sdm.getCustomerId(), sdm.getHashKey()).get()));
                ConfigStoreUtils.store(data.getModelKey(), configStore, data, BaseCoreEntity.PropertyName._canonical.name(),
                        sdm.getTimestamp(), true).get();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot store " + sdm.getType() + " " + sdm.getHashKey(), e);
        }
    }
}
