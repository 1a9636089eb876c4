// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.utils.DVSManagedObjectToProtoConverter: a vCenter distributed switch as a DVSwitch message.
package com.pelvanix.model.vmware.vcenter.utils;

import com.pelvanix.model.protobufs.DVSwitch;
import com.pelvanix.model.vmware.vcenter.DistributedVirtualSwitch;

public class DVSManagedObjectToProtoConverter {
    public DVSwitch convert(DistributedVirtualSwitch dvs) {
        DVSwitch.Builder builder = DVSwitch.newBuilder();
        if (dvs.getName() != null) {
            builder.setName(dvs.getName());
        }
        return builder.build();
    }
}
