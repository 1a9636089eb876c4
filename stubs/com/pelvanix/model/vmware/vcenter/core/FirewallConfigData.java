// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.FirewallConfigData: a distributed firewall configuration with its exclusion list.
package com.pelvanix.model.vmware.vcenter.core;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;

import java.util.HashSet;
import java.util.Set;

public class FirewallConfigData extends BaseCoreEntity {
    private Set<Reference> firewallExclusions = new HashSet<>();
    private Set<Reference> standardRules = new java.util.LinkedHashSet<>();

    private Set<Reference> redirectRules = new java.util.LinkedHashSet<>();

    /** The standard or the redirect rules. */
    public RuleSet getRuleSet(RuleSetType type) {
        return new RuleSet(type == RuleSetType.NSX_STANDARD ? standardRules : redirectRules);
    }

    /** Adds the rule set's rules to the rules of its type. */
    public void addRuleSet(RuleSet ruleSet) {
        (ruleSet.getType() == RuleSetType.NSX_REDIRECT ? redirectRules : standardRules).addAll(ruleSet.getRules());
    }

    private Reference manager;

    @Override
    public Reference getManager() {
        return manager;
    }

    public void setManager(Reference manager) {
        this.manager = manager;
    }

    public Set<Reference> getRedirectRules() {
        return redirectRules;
    }

    public Set<Reference> getStandardRules() {
        return standardRules;
    }

    public Set<Reference> getFirewallExclusions() {
        return firewallExclusions;
    }

    public void setFirewallExclusions(Set<Reference> firewallExclusions) {
        this.firewallExclusions = firewallExclusions;
    }
}
