// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.vmware.vcenter.southbound.VCConnectionEntity: a vSphere API session with a vCenter.
package com.pelvanix.dataproviders.core.impl.vmware.vcenter.southbound;

import com.pelvanix.dataproviders.core.impl.vmware.vcenter.VCConfigHandler;
import com.vmware.vim25.mo.ServiceInstance;

import java.net.URL;

public class VCConnectionEntity {
    private final VCConfigHandler configHandler;
    private ServiceInstance serviceInstance;

    public VCConnectionEntity(VCConfigHandler configHandler) {
        this.configHandler = configHandler;
    }

    /** Logs in at VC_URL/sdk with VC_USER/VC_PWD on first use. */
    public synchronized Object getUnderlyingConnection() throws Exception {
        if (serviceInstance == null) {
            serviceInstance = new ServiceInstance(new URL(configHandler.get("VC_URL") + "/sdk"),
                    configHandler.get("VC_USER"), configHandler.get("VC_PWD"), true);
        }
        return serviceInstance;
    }
}
