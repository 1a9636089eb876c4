// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VirtualDisk: a virtual disk device.
package com.pelvanix.model.vmware.vcenter;

@lombok.Data
@lombok.EqualsAndHashCode(callSuper = true)
public class VirtualDisk extends VirtualDevice {
}
