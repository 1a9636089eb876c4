// Stand-in for the platform's com.pelvanix.model.pan.PanManagerInfo: a Panorama manager
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

public class PanManagerInfo {
    protected List<PanReference> deviceGroup = new ArrayList<>();
    protected String fqdn;
    protected String ipAddress;
    protected Long lastSyncedTime;
    protected String nsxIPAddress;
    protected String managerId;
    protected String status;

    public List<PanReference> getDeviceGroup() {
        return deviceGroup;
    }

    public String getFqdn() {
        return fqdn;
    }

    public void setFqdn(String fqdn) {
        this.fqdn = fqdn;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Long getLastSyncedTime() {
        return lastSyncedTime;
    }

    public void setLastSyncedTime(Long lastSyncedTime) {
        this.lastSyncedTime = lastSyncedTime;
    }

    public String getNsxIPAddress() {
        return nsxIPAddress;
    }

    public void setNsxIPAddress(String nsxIPAddress) {
        this.nsxIPAddress = nsxIPAddress;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
