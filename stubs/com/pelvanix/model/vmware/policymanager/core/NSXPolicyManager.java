// Stand-in for the platform's com.pelvanix.model.vmware.policymanager.core.NSXPolicyManager: an NSX policy manager and the vCenters it manages.
package com.pelvanix.model.vmware.policymanager.core;

import com.pelvanix.model.core.BaseManager;
import com.pelvanix.model.core.Reference;

import java.util.LinkedHashSet;
import java.util.Set;

public class NSXPolicyManager extends BaseManager {
    private Set<Reference> vCenters = new LinkedHashSet<>();

    public Set<Reference> getVCenters() {
        return vCenters;
    }
}
