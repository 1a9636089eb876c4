// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.HostScsiDiskPartition: a disk partition of a VMFS extent.
package com.pelvanix.model.vmware.vcenter;


@lombok.Data
public class HostScsiDiskPartition {
    private String diskName;
    private int partition;
}
