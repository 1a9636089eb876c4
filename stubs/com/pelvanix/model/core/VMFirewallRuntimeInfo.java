// Stand-in for the platform's com.pelvanix.model.core.VMFirewallRuntimeInfo: the firewall rules that apply to a VM
// (model keys of the rules, by the side of the rule that names the VM).
package com.pelvanix.model.core;

import java.util.Set;
import java.util.TreeSet;

public class VMFirewallRuntimeInfo {
    private Set<String> srcRuleSetSet = new TreeSet<>();
    private Set<String> destRuleSetSet = new TreeSet<>();
    private Set<String> appliedToSrcRuleSet = new TreeSet<>();
    private Set<String> appliedToDestRuleSet = new TreeSet<>();

    public Set<String> getSrcRuleSetSet() {
        return srcRuleSetSet;
    }

    public void setSrcRuleSetSet(Set<String> srcRuleSetSet) {
        this.srcRuleSetSet = srcRuleSetSet;
    }

    public Set<String> getDestRuleSetSet() {
        return destRuleSetSet;
    }

    public void setDestRuleSetSet(Set<String> destRuleSetSet) {
        this.destRuleSetSet = destRuleSetSet;
    }

    public Set<String> getAppliedToSrcRuleSet() {
        return appliedToSrcRuleSet;
    }

    public void setAppliedToSrcRuleSet(Set<String> appliedToSrcRuleSet) {
        this.appliedToSrcRuleSet = appliedToSrcRuleSet;
    }

    public Set<String> getAppliedToDestRuleSet() {
        return appliedToDestRuleSet;
    }

    public void setAppliedToDestRuleSet(Set<String> appliedToDestRuleSet) {
        this.appliedToDestRuleSet = appliedToDestRuleSet;
    }

    private boolean excluded;

    /** Whether the VM is on a firewall exclusion list. */
    public boolean isExcluded() {
        return excluded;
    }

    public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }

    /** Empties all four rule sets. */
    public void clearRules() {
        srcRuleSetSet.clear();
        destRuleSetSet.clear();
        appliedToSrcRuleSet.clear();
        appliedToDestRuleSet.clear();
    }
}
