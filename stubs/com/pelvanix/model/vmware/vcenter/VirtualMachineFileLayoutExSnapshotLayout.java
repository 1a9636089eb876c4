// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VirtualMachineFileLayoutExSnapshotLayout: the files of one snapshot, by the snapshot's reference.
package com.pelvanix.model.vmware.vcenter;

@lombok.Data
public class VirtualMachineFileLayoutExSnapshotLayout {
    private ManagedObjectReference key;
}
