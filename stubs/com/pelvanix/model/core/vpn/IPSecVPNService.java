// Stand-in for the platform's com.pelvanix.model.core.vpn.IPSecVPNService: the IPSec VPN service of a logical router, with its bypass rules.
package com.pelvanix.model.core.vpn;

import com.pelvanix.model.core.BaseDataEntity;
import com.pelvanix.model.core.Reference;

public class IPSecVPNService extends BaseDataEntity {
    private Reference logicalRouter;
    private java.util.Set<Reference> bypassRules = new java.util.LinkedHashSet<>();

    public Reference getLogicalRouter() {
        return logicalRouter;
    }

    public void setLogicalRouter(Reference logicalRouter) {
        this.logicalRouter = logicalRouter;
    }

    public java.util.Set<Reference> getBypassRules() {
        return bypassRules;
    }
}
