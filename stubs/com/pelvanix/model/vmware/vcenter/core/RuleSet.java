// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.RuleSet: the rules of one rule set of a distributed firewall.
package com.pelvanix.model.vmware.vcenter.core;

import com.pelvanix.model.core.Reference;

import java.util.Set;

public class RuleSet {
    private final Set<Reference> rules;

    private RuleSetType type;

    public RuleSet(Set<Reference> rules) {
        this.rules = rules;
    }

    public RuleSet() {
        this(new java.util.LinkedHashSet<>());
    }

    public RuleSetType getType() {
        return type;
    }

    public void setType(RuleSetType type) {
        this.type = type;
    }

    public void addRule(Reference rule) {
        rules.add(rule);
    }

    public Set<Reference> getRules() {
        return rules;
    }
}
