// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VirtualMachineSnapshotInfo: a VM's current snapshot and its snapshot trees.
package com.pelvanix.model.vmware.vcenter;

@lombok.Data
public class VirtualMachineSnapshotInfo {
    private ManagedObjectReference currentSnapshot;
    private java.util.List<VirtualMachineSnapshotTree> rootSnapshotList = new java.util.ArrayList<>();
}
