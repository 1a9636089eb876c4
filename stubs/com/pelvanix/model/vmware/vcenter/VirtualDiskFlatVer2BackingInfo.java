// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VirtualDiskFlatVer2BackingInfo: a disk backed by a flat VMDK file.
package com.pelvanix.model.vmware.vcenter;

@lombok.Data
@lombok.EqualsAndHashCode(callSuper = true)
public class VirtualDiskFlatVer2BackingInfo extends VirtualDeviceBackingInfo {
    private String fileName;
}
