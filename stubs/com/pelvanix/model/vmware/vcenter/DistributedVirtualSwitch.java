// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.DistributedVirtualSwitch: vCenter distributed switch.
package com.pelvanix.model.vmware.vcenter;

import java.util.ArrayList;
import java.util.List;

public class DistributedVirtualSwitch {
    private List<ManagedObjectReference> portgroup;

    public List<ManagedObjectReference> getPortgroup() {
        if (portgroup == null) {
            portgroup = new ArrayList<>();
        }
        return portgroup;
    }
}
