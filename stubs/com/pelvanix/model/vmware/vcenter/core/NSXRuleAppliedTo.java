// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.NSXRuleAppliedTo: one applied-to entry of an NSX firewall rule.
package com.pelvanix.model.vmware.vcenter.core;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.pelvanix.model.core.Reference;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class NSXRuleAppliedTo {
    private Reference entityRef;

    public Reference getEntityRef() {
        return entityRef;
    }
}
