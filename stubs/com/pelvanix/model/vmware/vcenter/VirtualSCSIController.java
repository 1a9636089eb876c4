// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VirtualSCSIController: a SCSI controller device.
package com.pelvanix.model.vmware.vcenter;

@lombok.Data
@lombok.EqualsAndHashCode(callSuper = true)
public class VirtualSCSIController extends VirtualDevice {
}
