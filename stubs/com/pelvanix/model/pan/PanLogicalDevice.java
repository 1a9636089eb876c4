// Stand-in for the platform's com.pelvanix.model.pan.PanLogicalDevice: a Palo Alto logical device
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

public class PanLogicalDevice {
    protected String entityId;
    protected String name;
    protected String type;
    protected List<PanReference> deviceGroups = new ArrayList<>();
    protected List<PanReference> virtualSystems = new ArrayList<>();
    protected List<PanReference> virtualRouters = new ArrayList<>();
    protected List<PanReference> device = new ArrayList<>();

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<PanReference> getDeviceGroups() {
        return deviceGroups;
    }

    public List<PanReference> getVirtualSystems() {
        return virtualSystems;
    }

    public List<PanReference> getVirtualRouters() {
        return virtualRouters;
    }

    public List<PanReference> getDevice() {
        return device;
    }
}
