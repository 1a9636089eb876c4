// Stand-in for the platform's com.pelvanix.model.veriflow.NetworkSnapshot: one version of a customer's network snapshot.
package com.pelvanix.model.veriflow;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pelvanix.model.core.BaseCoreEntity;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NetworkSnapshot extends BaseCoreEntity {
    public enum Stage { NOT_STARTED, COLLECTING, PROCESSING, COMPLETED, FAILED }

    private long snapshotTs;
    private long startTs;
    private long endTs;
    private Stage stage = Stage.NOT_STARTED;
    private List<SnapshotDeviceData> devices;
    private SnapshotErrorState errorState;

    public long getSnapshotTs() {
        return snapshotTs;
    }

    public void setSnapshotTs(long snapshotTs) {
        this.snapshotTs = snapshotTs;
    }

    public long getStartTs() {
        return startTs;
    }

    public void setStartTs(long startTs) {
        this.startTs = startTs;
    }

    public long getEndTs() {
        return endTs;
    }

    public void setEndTs(long endTs) {
        this.endTs = endTs;
    }

    public Stage getStage() {
        return stage;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public List<SnapshotDeviceData> getDevices() {
        return devices;
    }

    public void setDevices(List<SnapshotDeviceData> devices) {
        this.devices = devices;
    }

    public SnapshotErrorState getErrorState() {
        return errorState;
    }

    public void setErrorState(SnapshotErrorState errorState) {
        this.errorState = errorState;
    }
}
