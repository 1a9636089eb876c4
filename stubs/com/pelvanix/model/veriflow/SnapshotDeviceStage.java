// Stand-in for the platform's com.pelvanix.model.veriflow.SnapshotDeviceStage: how far a device got in a snapshot.
package com.pelvanix.model.veriflow;

public enum SnapshotDeviceStage { PENDING, COLLECTED, PARSED, MODELED, FAILED }
