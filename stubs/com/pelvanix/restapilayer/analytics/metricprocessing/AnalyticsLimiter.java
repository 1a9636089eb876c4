// Stand-in for the platform's com.pelvanix.restapilayer.analytics.metricprocessing.AnalyticsLimiter: caps the analytics configs of a customer by policy.
package com.pelvanix.restapilayer.analytics.metricprocessing;

import com.pelvanix.common.utils.IPolicyManager;

public class AnalyticsLimiter {
    public static final String MAX_CONFIGS_KEY = "analytics.max.threshold.configs";
    private final IPolicyManager policyManager;

    public AnalyticsLimiter(IPolicyManager policyManager) {
        this.policyManager = policyManager;
    }

    /** Whether one more config fits beside the existing ones (policy value, 1000 by default). */
    public boolean canCreate(int customerId, int existingConfigs) {
        Object max = policyManager.getSystemValue(customerId, IPolicyManager.NAMESPACE.POLICY.value, MAX_CONFIGS_KEY, 1000);
        return existingConfigs < Integer.parseInt(String.valueOf(max));
    }
}
