// Stand-in for the platform's com.pelvanix.model.vmware.nsx.core.EdgeDevice: an NSX edge and the VM that runs it.
package com.pelvanix.model.vmware.nsx.core;

import com.pelvanix.model.core.BaseDataEntity;
import com.pelvanix.model.core.Reference;

public class EdgeDevice extends BaseDataEntity {
    private Reference activeDevice;

    public Reference getActiveDevice() {
        return activeDevice;
    }

    public void setActiveDevice(Reference activeDevice) {
        this.activeDevice = activeDevice;
    }
}
