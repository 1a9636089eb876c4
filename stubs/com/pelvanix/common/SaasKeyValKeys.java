// Stand-in for the platform's com.pelvanix.common.SaasKeyValKeys: names of key-value store keys.
package com.pelvanix.common;

public final class SaasKeyValKeys {

    public enum MappingType { VC_REPORTER_DP_MAPPING, NSX_REPORTER_DP_MAPPING }

    private SaasKeyValKeys() {
    }

    public static String getKeyForPlatformData(String dataType) {
        return "PLATFORM_DATA_" + dataType;
    }

    public static String getFlowDPStatusKey(String dpId) {
        return "[DP_FLOW_STATUS]-[" + dpId + "]";
    }

    public static String getK8sCifToVifMapperKey() {
        return "K8S_CIF_TO_VIF_MAPPING";
    }

    /** Key (customer 0) of the platform node ids, one per line. */
    public static String getKeyForPlatformNodes() {
        return "PLATFORM_NODES";
    }
}
