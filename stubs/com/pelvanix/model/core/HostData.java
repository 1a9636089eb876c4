// Stand-in for the platform's com.pelvanix.model.core.HostData: a host (hypervisor) entity and its device switch.
package com.pelvanix.model.core;

public class HostData extends BaseDataEntity {
    private Reference deviceSwitch;
    /** The hypervisor's version ("6.0.0") and full name ("VMware ESXi 6.0.0 build-3029758"). */
    private String version;
    private String osFullName;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOsFullName() {
        return osFullName;
    }

    private java.util.List<Reference> vmknics = new java.util.ArrayList<>();

    public java.util.List<Reference> getVmknics() {
        return vmknics;
    }

    public Reference getDeviceSwitch() {
        return deviceSwitch;
    }

    public void setDeviceSwitch(Reference deviceSwitch) {
        this.deviceSwitch = deviceSwitch;
    }
}
