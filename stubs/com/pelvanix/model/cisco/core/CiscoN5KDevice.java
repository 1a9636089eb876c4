// Stand-in for the platform's com.pelvanix.model.cisco.core.CiscoN5KDevice: a Cisco Nexus 5000 switch with its ports.
package com.pelvanix.model.cisco.core;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;

import java.util.HashSet;
import java.util.Set;

public class CiscoN5KDevice extends BaseCoreEntity {
    private Set<Reference> switchPorts = new HashSet<>();

    public Set<Reference> getSwitchPorts() {
        return switchPorts;
    }

    public void setSwitchPorts(Set<Reference> switchPorts) {
        this.switchPorts = switchPorts;
    }

    public void removeSwitchPort(Reference switchPort) {
        switchPorts.remove(switchPort);
    }
}
