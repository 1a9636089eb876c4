// Stand-in for the platform's com.pelvanix.model.veriflow.SnapshotErrorState: the errors of a snapshot or of one of its devices.
package com.pelvanix.model.veriflow;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SnapshotErrorState {
    private List<SnapshotErrorDetail> errors = new ArrayList<>();

    public List<SnapshotErrorDetail> getErrors() {
        return errors;
    }

    public void setErrors(List<SnapshotErrorDetail> errors) {
        this.errors = errors;
    }
}
