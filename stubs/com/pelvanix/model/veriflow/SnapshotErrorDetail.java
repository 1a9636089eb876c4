// Stand-in for the platform's com.pelvanix.model.veriflow.SnapshotErrorDetail: one snapshot error.
package com.pelvanix.model.veriflow;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SnapshotErrorDetail {
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
