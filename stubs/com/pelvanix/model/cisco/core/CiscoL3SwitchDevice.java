// Stand-in for the platform's com.pelvanix.model.cisco.core.CiscoL3SwitchDevice: a Cisco layer-3 switch with its ports, router device and device switch.
package com.pelvanix.model.cisco.core;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;

import java.util.HashSet;
import java.util.Set;

@lombok.Getter
@lombok.Setter
public class CiscoL3SwitchDevice extends com.pelvanix.model.core.BaseDataEntity {
    private String hostname;
    private String haState;
    private Set<Reference> peerDevices = new HashSet<>();
    private String serial;
    private String model;
    private String vendor;
    private String vendorSubType;
    private Set<DeviceNeighborInfo> neighbors = new HashSet<>();
    private Set<Reference> switchPorts = new HashSet<>();
    private Reference routerDevice;
    private Reference deviceSwitch;
    private com.pelvanix.model.core.system.VendorType vendorType;

    public void addSwitchPort(Reference switchPort) {
        switchPorts.add(switchPort);
    }

    public Set<Reference> getSwitchPorts() {
        return switchPorts;
    }

    public void setSwitchPorts(Set<Reference> switchPorts) {
        this.switchPorts = switchPorts;
    }

    public Reference getRouterDevice() {
        return routerDevice;
    }

    public void setRouterDevice(Reference routerDevice) {
        this.routerDevice = routerDevice;
    }

    public Reference getDeviceSwitch() {
        return deviceSwitch;
    }

    public void setDeviceSwitch(Reference deviceSwitch) {
        this.deviceSwitch = deviceSwitch;
    }
}
