// Stand-in for the platform's com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.DPOperationalConfigLoader:
// the data providers' operational settings, read from the policy.
package com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils;

import com.pelvanix.storage.config.PolicyManager;

public final class DPOperationalConfigLoader {
    private static PolicyManager policy;

    private DPOperationalConfigLoader() {
    }

    public static synchronized void init(PolicyManager policyManager) {
        policy = policyManager;
    }

    public static synchronized void init(com.pelvanix.common.utils.IPolicyManager policyManager) {
        policy = (PolicyManager) policyManager;
    }
}
