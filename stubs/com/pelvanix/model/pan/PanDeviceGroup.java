// Stand-in for the platform's com.pelvanix.model.pan.PanDeviceGroup: a Panorama device group
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

public class PanDeviceGroup {
    protected String entityId;
    protected String name;
    protected Boolean containsVMSeries;
    protected PanReference firewall;
    protected List<PanReference> devices = new ArrayList<>();

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getContainsVMSeries() {
        return containsVMSeries;
    }

    public void setContainsVMSeries(Boolean containsVMSeries) {
        this.containsVMSeries = containsVMSeries;
    }

    public PanReference getFirewall() {
        return firewall;
    }

    public void setFirewall(PanReference firewall) {
        this.firewall = firewall;
    }

    public List<PanReference> getDevices() {
        return devices;
    }
}
