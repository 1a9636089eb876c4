// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.VirtualHostRouter: a host's instance of a distributed router and its ports.
package com.pelvanix.model.vmware.vcenter.core;

import com.pelvanix.model.core.BaseDataEntity;
import com.pelvanix.model.core.Reference;

import java.util.HashSet;
import java.util.Set;

@lombok.Getter
@lombok.Setter
public class VirtualHostRouter extends BaseDataEntity {
    private String vendorType;
    private Reference host;
    private Set<Reference> switchPorts = new HashSet<>();

    public void addSwitchPort(Reference switchPort) {
        switchPorts.add(switchPort);
    }
}
