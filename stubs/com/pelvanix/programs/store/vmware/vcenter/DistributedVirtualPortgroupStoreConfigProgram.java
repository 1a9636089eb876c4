// Stand-in for the platform's com.pelvanix.programs.store.vmware.vcenter.DistributedVirtualPortgroupStoreConfigProgram: the SDM processor of vCenter's distributed portgroup config SDMs.
package com.pelvanix.programs.store.vmware.vcenter;

import com.pelvanix.model.vmware.vcenter.core.DistributedVirtualPortgroupData;

public class DistributedVirtualPortgroupStoreConfigProgram {
    /** The entity that parses this program's payloads (see parseVendorObject). */
    protected DistributedVirtualPortgroupData createCoreEntityInstance() {
        return new DistributedVirtualPortgroupData();
    }
}
