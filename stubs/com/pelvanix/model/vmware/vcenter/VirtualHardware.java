// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VirtualHardware: a VM's virtual hardware, its devices.
package com.pelvanix.model.vmware.vcenter;

@lombok.Data
public class VirtualHardware {
    private java.util.List<VirtualDevice> device = new java.util.ArrayList<>();
}
