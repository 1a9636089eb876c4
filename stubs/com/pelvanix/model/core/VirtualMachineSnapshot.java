// Stand-in for the platform's com.pelvanix.model.core.VirtualMachineSnapshot: a VM snapshot (object type VM_SNAPSHOT).
package com.pelvanix.model.core;

import com.pelvanix.model.core.system.ModelKey;

public class VirtualMachineSnapshot extends BaseDataEntity {
    private Reference virtualMachine;

    public VirtualMachineSnapshot() {
    }

    public VirtualMachineSnapshot(ModelKey modelKey) {
        super(modelKey);
    }

    public Reference getVirtualMachine() {
        return virtualMachine;
    }

    public void setVirtualMachine(Reference virtualMachine) {
        this.virtualMachine = virtualMachine;
    }
}
