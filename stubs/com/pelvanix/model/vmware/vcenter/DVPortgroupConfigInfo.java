// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.DVPortgroupConfigInfo: a distributed portgroup's configuration.
package com.pelvanix.model.vmware.vcenter;

public class DVPortgroupConfigInfo {
    private ManagedObjectReference distributedVirtualSwitch;

    public ManagedObjectReference getDistributedVirtualSwitch() {
        return distributedVirtualSwitch;
    }

    public void setDistributedVirtualSwitch(ManagedObjectReference distributedVirtualSwitch) {
        this.distributedVirtualSwitch = distributedVirtualSwitch;
    }
}
