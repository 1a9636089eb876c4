// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VirtualMachineSnapshotTree: one snapshot of a VM and its child snapshots.
package com.pelvanix.model.vmware.vcenter;

@lombok.Data
public class VirtualMachineSnapshotTree {
    private ManagedObjectReference snapshot;
    private ManagedObjectReference vm;
    private String name;
    private String description;
    private long createTime;
    private String state;
    private String backupManifest;
    private boolean quiesced;
    private Boolean replaySupported;
    private String dynamicType;
}
