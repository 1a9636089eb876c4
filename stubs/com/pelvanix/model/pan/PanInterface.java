// Stand-in for the platform's com.pelvanix.model.pan.PanInterface: a Palo Alto logical interface
package com.pelvanix.model.pan;

public class PanInterface {
    protected String entityId;
    protected String id;
    protected String name;
    protected String ipCidr;
    protected PanReference panZone;
    protected PanReference virtualRouter;
    protected String tag;
    protected PanReference logicalDevice;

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

    public String getIpCidr() {
        return ipCidr;
    }

    public void setIpCidr(String ipCidr) {
        this.ipCidr = ipCidr;
    }

    public PanReference getPanZone() {
        return panZone;
    }

    public void setPanZone(PanReference panZone) {
        this.panZone = panZone;
    }

    public PanReference getVirtualRouter() {
        return virtualRouter;
    }

    public void setVirtualRouter(PanReference virtualRouter) {
        this.virtualRouter = virtualRouter;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public PanReference getLogicalDevice() {
        return logicalDevice;
    }

    public void setLogicalDevice(PanReference logicalDevice) {
        this.logicalDevice = logicalDevice;
    }
}
