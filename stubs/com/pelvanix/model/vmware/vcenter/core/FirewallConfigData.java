// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.FirewallConfigData: a distributed firewall configuration with its exclusion list.
package com.pelvanix.model.vmware.vcenter.core;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;

import java.util.HashSet;
import java.util.Set;

public class FirewallConfigData extends BaseCoreEntity {
    private Set<Reference> firewallExclusions = new HashSet<>();

    public Set<Reference> getFirewallExclusions() {
        return firewallExclusions;
    }

    public void setFirewallExclusions(Set<Reference> firewallExclusions) {
        this.firewallExclusions = firewallExclusions;
    }
}
