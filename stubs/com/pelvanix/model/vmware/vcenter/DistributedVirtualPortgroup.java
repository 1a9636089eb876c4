// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.DistributedVirtualPortgroup: vCenter distributed portgroup.
package com.pelvanix.model.vmware.vcenter;

public class DistributedVirtualPortgroup {
    private DVPortgroupConfigInfo config;

    public DVPortgroupConfigInfo getConfig() {
        return config;
    }
}
