// Stand-in for the platform's com.pelvanix.model.vmware.nsxt.core.NSXTManager: an NSX-T manager, its firewall and compute managers.
package com.pelvanix.model.vmware.nsxt.core;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.pelvanix.model.core.BaseManager;
import com.pelvanix.model.core.Reference;

import java.util.LinkedHashSet;
import java.util.Set;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class NSXTManager extends BaseManager {
    private Reference firewall;
    private Set<Reference> computeManagers = new LinkedHashSet<>();

    public Reference getFirewall() {
        return firewall;
    }

    public Set<Reference> getComputeManagers() {
        return computeManagers;
    }
}
