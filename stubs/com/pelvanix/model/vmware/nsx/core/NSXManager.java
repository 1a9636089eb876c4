// Stand-in for the platform's com.pelvanix.model.vmware.nsx.core.NSXManager: an NSX manager and the vCenter it is registered with.
package com.pelvanix.model.vmware.nsx.core;

import com.pelvanix.model.core.BaseManager;

public class NSXManager extends BaseManager {
    private String vcHostname;
    private String version;
    private com.pelvanix.model.core.Reference firewall;

    public com.pelvanix.model.core.Reference getFirewall() {
        return firewall;
    }

    public void setFirewall(com.pelvanix.model.core.Reference firewall) {
        this.firewall = firewall;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVcHostname() {
        return vcHostname;
    }

    public void setVcHostname(String vcHostname) {
        this.vcHostname = vcHostname;
    }
}
