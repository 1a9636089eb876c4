// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VmwareDistributedVirtualSwitch: VMware's kind of vCenter distributed switch.
package com.pelvanix.model.vmware.vcenter;

public class VmwareDistributedVirtualSwitch extends DistributedVirtualSwitch {
}
