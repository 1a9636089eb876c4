// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.VirtualHostSwitch: a host's slice of a virtual switch and its ports.
package com.pelvanix.model.vmware.vcenter.core;

import com.pelvanix.model.core.BaseDataEntity;
import com.pelvanix.model.core.Reference;

import java.util.HashSet;
import java.util.Set;

@lombok.Getter
@lombok.Setter
public class VirtualHostSwitch extends BaseDataEntity {
    private String vendorType;
    private Reference host;
    private Set<Reference> switchPorts = new HashSet<>();

    public void addSwitchPort(Reference switchPort) {
        switchPorts.add(switchPort);
    }
}
