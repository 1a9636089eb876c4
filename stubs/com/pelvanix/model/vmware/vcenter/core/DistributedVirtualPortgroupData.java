// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.DistributedVirtualPortgroupData: a port group of a distributed switch.
package com.pelvanix.model.vmware.vcenter.core;

import com.pelvanix.model.core.BaseDataEntity;
import com.pelvanix.model.core.Reference;

public class DistributedVirtualPortgroupData extends BaseDataEntity {
    private IpfixState ipfixState;
    private Reference distributedVirtualSwitch;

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
