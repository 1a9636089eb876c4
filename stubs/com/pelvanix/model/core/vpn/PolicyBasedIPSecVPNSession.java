// Stand-in for the platform's com.pelvanix.model.core.vpn.PolicyBasedIPSecVPNSession: a policy based IPSec VPN session, with its policy rules.
package com.pelvanix.model.core.vpn;

import com.pelvanix.model.core.Reference;

public class PolicyBasedIPSecVPNSession extends IPSecVPNSession {
    private java.util.Set<Reference> policyRules = new java.util.LinkedHashSet<>();

    public java.util.Set<Reference> getPolicyRules() {
        return policyRules;
    }
}
