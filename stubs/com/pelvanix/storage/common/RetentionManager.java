// Stand-in for the platform's com.pelvanix.storage.common.RetentionManager: how long the stores keep data (days,
// resolutions of the metric store's retention, the config store's retention from the policy).
package com.pelvanix.storage.common;

import com.pelvanix.storage.config.PolicyManager;

import java.util.ArrayList;
import java.util.List;

public final class RetentionManager {
    public static final int NUM_OF_DAYS_IN_MONTH = 30;
    public static final int RESOLUTION_30MIN = 1800;
    public static final int RESOLUTION_2HRS = 7200;

    private RetentionManager() {
        this.policyManager = null;
    }

    public static class HBaseRetentionInfo {
        public int customerID;
        public RetentionInfo allDataType = new RetentionInfo();
        public RetentionInfo flowDataType = new RetentionInfo();
        public long retentionGraceDays = 7L;
    }

    public static class HBaseRetentionInfoList {
        public List<HBaseRetentionInfo> customerPolicies = new ArrayList<>();
    }

    public static class RawRetention {
        public long retentionDays;
        public long retentionMax;
        public long retentionMin;
    }

    public static class RetentionInfo {
        public RawRetention rawRetentionDays = new RawRetention();
        public List<RetentionResolutionData> aggregations = new ArrayList<>();
        public List<RetentionResolutionData> rollups = new ArrayList<>();
    }

    public static class RetentionResolutionData {
        public int resolution;
        public int retentionDays;
    }

    /** The policy key (namespace POLICY) of the config store's retention in days. */
    public static final String CONFIG_RETENTION_DAYS = "retention.days";
    public static final int DEFAULT_CONFIG_RETENTION_DAYS = 31;

    private final PolicyManager policyManager;

    public RetentionManager(PolicyManager policyManager) {
        this.policyManager = policyManager;
    }

    /** Days of config history the customer keeps (customer 0: the system's). */
    public int getConfigRetentionDays(int customerId) {
        return policyManager.getSystemValue(customerId, "POLICY", CONFIG_RETENTION_DAYS, DEFAULT_CONFIG_RETENTION_DAYS);
    }
}
