// Stand-in for the platform's com.pelvanix.model.core.VirtualMachineData: the canonical form of a VM (object type VM).
package com.pelvanix.model.core;

import com.pelvanix.model.core.system.ModelKey;

import java.util.ArrayList;
import java.util.List;

public class VirtualMachineData extends BaseDataEntity {
    private List<Reference> rootSnapshots = new ArrayList<>();

    public VirtualMachineData() {
    }

    public VirtualMachineData(ModelKey modelKey) {
        super(modelKey);
    }

    private List<Reference> vnics = new ArrayList<>();

    private boolean special;

    /** The VM's power state as vCenter names it (poweredOn, poweredOff, suspended). */
    private String powerState;

    public String getPowerState() {
        return powerState;
    }

    /** Whether the VM is a special (service/system) VM. */
    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public List<Reference> getVnics() {
        return vnics;
    }

    public void setVnics(List<Reference> vnics) {
        this.vnics = vnics;
    }

    public List<Reference> getRootSnapshots() {
        return rootSnapshots;
    }

    public void setRootSnapshots(List<Reference> rootSnapshots) {
        this.rootSnapshots = rootSnapshots;
    }
}
