// Stand-in for the platform's com.pelvanix.model.vmware.nsx.core.VxlanLayer2ManagementDomain: the NSX management domain of a VXLAN layer-2 network.
package com.pelvanix.model.vmware.nsx.core;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;

public class VxlanLayer2ManagementDomain extends BaseCoreEntity {
    private Reference layer2Network;

    /** The VXLAN layer-2 network the domain manages, null when none. */
    public Reference getLayer2Network() {
        return layer2Network;
    }

    public void setLayer2Network(Reference layer2Network) {
        this.layer2Network = layer2Network;
    }
}
