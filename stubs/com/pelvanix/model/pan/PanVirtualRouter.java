// Stand-in for the platform's com.pelvanix.model.pan.PanVirtualRouter: a Palo Alto virtual router
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

public class PanVirtualRouter {
    protected String entityId;
    protected String name;
    protected List<PanReference> interfaces = new ArrayList<>();
    protected List<PanRoute> routes = new ArrayList<>();
    protected PanReference logicalDevice;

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

    public List<PanReference> getInterfaces() {
        return interfaces;
    }

    public List<PanRoute> getRoutes() {
        return routes;
    }

    public PanReference getLogicalDevice() {
        return logicalDevice;
    }

    public void setLogicalDevice(PanReference logicalDevice) {
        this.logicalDevice = logicalDevice;
    }
}
