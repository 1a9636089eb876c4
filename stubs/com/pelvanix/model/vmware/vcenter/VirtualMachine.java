// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VirtualMachine: a vCenter virtual machine (JSON form of the vim25 object).
package com.pelvanix.model.vmware.vcenter;


@lombok.Data
public class VirtualMachine {
    private VirtualMachineRuntimeInfo runtime = new VirtualMachineRuntimeInfo();
    private java.util.List<ManagedObjectReference> datastore = new java.util.ArrayList<>();
    private ManagedObjectReference mor;
    private String name;
    private VirtualMachineConfigInfo config = new VirtualMachineConfigInfo();
    private VirtualMachineSnapshotInfo snapshot;
    private VirtualMachineFileLayoutEx layoutEx;
}
