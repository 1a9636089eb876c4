// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.DistributedVirtualPortgroupData: a port group of a distributed switch.
package com.pelvanix.model.vmware.vcenter.core;

import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.core.BaseDataEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.vmware.vcenter.DistributedVirtualPortgroup;

public class DistributedVirtualPortgroupData extends BaseDataEntity {
    private IpfixState ipfixState;
    private Reference distributedVirtualSwitch;

    /** Parses a config SDM payload (a DistributedVirtualPortgroup as JSON) and keeps it as the vendor object. */
    public void parseVendorObject(byte[] bytes) throws Exception {
        vendorObject = CommonUtils.parseObject(bytes, DistributedVirtualPortgroup.class);
    }

    public IpfixState getIpfixState() {
        return ipfixState;
    }

    public void setIpfixState(IpfixState ipfixState) {
        this.ipfixState = ipfixState;
    }

    public Reference getDistributedVirtualSwitch() {
        return distributedVirtualSwitch;
    }

    public void setDistributedVirtualSwitch(Reference distributedVirtualSwitch) {
        this.distributedVirtualSwitch = distributedVirtualSwitch;
    }
}
