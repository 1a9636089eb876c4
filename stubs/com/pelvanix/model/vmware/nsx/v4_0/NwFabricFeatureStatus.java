// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.NwFabricFeatureStatus: a fabric feature status of one resource
package com.pelvanix.model.vmware.nsx.v4_0;

public class NwFabricFeatureStatus {
    protected String featureId;
    protected String featureVersion;
    protected String updateAvailable;
    protected String status;
    protected String installed;
    protected String enabled;

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public String getFeatureVersion() {
        return featureVersion;
    }

    public void setFeatureVersion(String featureVersion) {
        this.featureVersion = featureVersion;
    }

    public String getUpdateAvailable() {
        return updateAvailable;
    }

    public void setUpdateAvailable(String updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInstalled() {
        return installed;
    }

    public void setInstalled(String installed) {
        this.installed = installed;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }
}
