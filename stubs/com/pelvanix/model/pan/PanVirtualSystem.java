// Stand-in for the platform's com.pelvanix.model.pan.PanVirtualSystem: a Palo Alto virtual system
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

public class PanVirtualSystem {
    protected String entityId;
    protected String id;
    protected String name;
    protected PanReference deviceGroup;
    protected PanReference logicalDevice;
    protected List<PanReference> panZones = new ArrayList<>();
    protected List<PanReference> virtualRouters = new ArrayList<>();

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PanReference getDeviceGroup() {
        return deviceGroup;
    }

    public void setDeviceGroup(PanReference deviceGroup) {
        this.deviceGroup = deviceGroup;
    }

    public PanReference getLogicalDevice() {
        return logicalDevice;
    }

    public void setLogicalDevice(PanReference logicalDevice) {
        this.logicalDevice = logicalDevice;
    }

    public List<PanReference> getPanZones() {
        return panZones;
    }

    public List<PanReference> getVirtualRouters() {
        return virtualRouters;
    }
}
