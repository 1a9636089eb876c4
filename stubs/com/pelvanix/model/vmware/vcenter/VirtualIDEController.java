// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VirtualIDEController: an IDE controller device.
package com.pelvanix.model.vmware.vcenter;

@lombok.Data
@lombok.EqualsAndHashCode(callSuper = true)
public class VirtualIDEController extends VirtualDevice {
}
