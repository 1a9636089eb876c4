// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.Vnic: a VM's virtual network interface.
package com.pelvanix.model.vmware.vcenter.core;

import com.pelvanix.model.core.BaseDataEntity;

public class Vnic extends BaseDataEntity {
    private com.pelvanix.model.core.Reference layer2Network;

    public com.pelvanix.model.core.Reference getLayer2Network() {
        return layer2Network;
    }

    public void setLayer2Network(com.pelvanix.model.core.Reference layer2Network) {
        this.layer2Network = layer2Network;
    }
}
