// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.DistributedVirtualSwitch: vCenter distributed switch.
package com.pelvanix.model.vmware.vcenter;

import java.util.ArrayList;
import java.util.List;

public class DistributedVirtualSwitch {
    private List<ManagedObjectReference> portgroup;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ManagedObjectReference> getPortgroup() {
        if (portgroup == null) {
            portgroup = new ArrayList<>();
        }
        return portgroup;
    }
}
