// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VirtualMachineFileLayoutEx: a VM's files and the disk files of each snapshot.
package com.pelvanix.model.vmware.vcenter;

@lombok.Data
public class VirtualMachineFileLayoutEx {
    private java.util.List<VirtualMachineFileLayoutExFileInfo> file = new java.util.ArrayList<>();
    private java.util.List<VirtualMachineFileLayoutExSnapshotLayout> snapshot = new java.util.ArrayList<>();
}
