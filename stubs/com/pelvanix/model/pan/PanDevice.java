// Stand-in for the platform's com.pelvanix.model.pan.PanDevice: a Palo Alto device
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

public class PanDevice {
    protected String entityId;
    protected String name;
    protected String ipAddress;
    protected String family;
    protected PanReference logicalDevice;
    protected List<PanReference> vsys = new ArrayList<>();
    protected String serial;
    protected String multiVsys;
    protected String connected;
    protected String swVersion;
    protected String model;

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

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public PanReference getLogicalDevice() {
        return logicalDevice;
    }

    public void setLogicalDevice(PanReference logicalDevice) {
        this.logicalDevice = logicalDevice;
    }

    public List<PanReference> getVsys() {
        return vsys;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getMultiVsys() {
        return multiVsys;
    }

    public void setMultiVsys(String multiVsys) {
        this.multiVsys = multiVsys;
    }

    public String getConnected() {
        return connected;
    }

    public void setConnected(String connected) {
        this.connected = connected;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
