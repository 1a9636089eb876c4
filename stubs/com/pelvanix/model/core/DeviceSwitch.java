// Stand-in for the platform's com.pelvanix.model.core.DeviceSwitch: the switching part of a device, with its layer-2 switches.
package com.pelvanix.model.core;

import java.util.HashSet;
import java.util.Set;

public class DeviceSwitch extends BaseCoreEntity {
    private Set<Reference> deviceL2Switches = new HashSet<>();

    public Set<Reference> getDeviceL2Switches() {
        return deviceL2Switches;
    }

    public void setDeviceL2Switches(Set<Reference> deviceL2Switches) {
        this.deviceL2Switches = deviceL2Switches;
    }
}
