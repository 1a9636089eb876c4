// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.vmware.vcenter.VCManagedObjectTypeEnum: vCenter managed object type names.
package com.pelvanix.dataproviders.core.impl.vmware.vcenter;

public enum VCManagedObjectTypeEnum {
    VmwareDistributedVirtualSwitch,
    VirtualMachine,
    HostSystem,
    ClusterComputeResource,
    DistributedVirtualPortgroup,
    Network,
    Datastore
}
