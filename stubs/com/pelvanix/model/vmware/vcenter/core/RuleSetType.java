// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.RuleSetType: the kinds of rule set of a distributed firewall.
package com.pelvanix.model.vmware.vcenter.core;

public enum RuleSetType {
    NSX_STANDARD, NSX_REDIRECT
}
