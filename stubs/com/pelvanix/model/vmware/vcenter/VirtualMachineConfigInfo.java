// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VirtualMachineConfigInfo: a VM's configuration: hardware and datastore URLs.
package com.pelvanix.model.vmware.vcenter;

@lombok.Data
public class VirtualMachineConfigInfo {
    private VirtualHardware hardware = new VirtualHardware();
    private java.util.List<VirtualMachineConfigInfoDatastoreUrlPair> datastoreUrl = new java.util.ArrayList<>();
}
