// Stand-in for the platform's com.pelvanix.model.cisco.core.aci.ACILogicalFabric: an ACI fabric with its router device.
package com.pelvanix.model.cisco.core.aci;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;

public class ACILogicalFabric extends BaseCoreEntity {
    private Reference routerDevice;

    public Reference getRouterDevice() {
        return routerDevice;
    }

    public void setRouterDevice(Reference routerDevice) {
        this.routerDevice = routerDevice;
    }
}
