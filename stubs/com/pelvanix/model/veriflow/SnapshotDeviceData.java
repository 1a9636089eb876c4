// Stand-in for the platform's com.pelvanix.model.veriflow.SnapshotDeviceData: one device's state within a network snapshot.
package com.pelvanix.model.veriflow;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pelvanix.model.core.Reference;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SnapshotDeviceData {
    private Reference device;
    private boolean unknown;
    private int ruleCount;
    private SnapshotDeviceStage stage = SnapshotDeviceStage.PENDING;
    private SnapshotErrorState errorState;

    public Reference getDevice() {
        return device;
    }

    public void setDevice(Reference device) {
        this.device = device;
    }

    public boolean isUnknown() {
        return unknown;
    }

    public void setUnknown(boolean unknown) {
        this.unknown = unknown;
    }

    public int getRuleCount() {
        return ruleCount;
    }

    public void setRuleCount(int ruleCount) {
        this.ruleCount = ruleCount;
    }

    public SnapshotDeviceStage getStage() {
        return stage;
    }

    public void setStage(SnapshotDeviceStage stage) {
        this.stage = stage;
    }

    public SnapshotErrorState getErrorState() {
        return errorState;
    }

    public void setErrorState(SnapshotErrorState errorState) {
        this.errorState = errorState;
    }
}
