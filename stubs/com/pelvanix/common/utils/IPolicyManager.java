// Stand-in for the platform's com.pelvanix.common.utils.IPolicyManager: system and tenant policy values by namespace and key.
package com.pelvanix.common.utils;

public interface IPolicyManager {
    enum NAMESPACE {
        FEATURES("FEATURES"),
        POLICY("POLICY");

        public final String value;

        NAMESPACE(String value) {
            this.value = value;
        }
    }

    enum PROPERTY {
        NSXT_DUPLICATE_IP_SUPPORT("nsxt.duplicate.ip.support"),
        ENABLE_L3VPN_NETWORK("l3vpn"),
        ENABLE_CLOUD_NETWORKING("cloud.networking"),
        RETENTION_DAYS_FLOW("retention.days.flow"),
        RETENTION_DAYS_FLOW_MAX("retention.days.flow.max"),
        RETENTION_DAYS_FLOW_MIN("retention.days.flow.min"),
        RETENTION_DAYS_METRIC("retention.days.metric"),
        RETENTION_DAYS_METRIC_MAX("retention.days.metric.max"),
        RETENTION_DAYS_METRIC_MIN("retention.days.metric.min"),
        RETENTION_DAYS_HBASE("retention.days.hbase"),
        RETENTION_DAYS_HBASE_MAX("retention.days.hbase.max"),
        RETENTION_DAYS_HBASE_MIN("retention.days.hbase.min"),
        RETENTION_GRACE_DAYS("retention.grace.days");

        public final String value;

        PROPERTY(String value) {
            this.value = value;
        }
    }

    void setSystemValue(int customerId, String namespace, String key, Object value) throws Exception;

    <T> T getSystemValue(int customerId, String namespace, String key, T defaultValue);
}
