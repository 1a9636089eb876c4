// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.vmware.vcenter.southbound.VCConnectionEntityPool: the connections of one vCenter data provider.
package com.pelvanix.dataproviders.core.impl.vmware.vcenter.southbound;

import com.pelvanix.dataproviders.core.impl.vmware.vcenter.VCConfigHandler;

public class VCConnectionEntityPool {
    private final VCConnectionEntity entity;

    public VCConnectionEntityPool(VCConfigHandler configHandler) {
        this.entity = new VCConnectionEntity(configHandler);
    }

    public VCConnectionEntity borrow() {
        return entity;
    }
}
