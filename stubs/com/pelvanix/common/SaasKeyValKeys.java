// Stand-in for the platform's com.pelvanix.common.SaasKeyValKeys: names of key-value store keys.
package com.pelvanix.common;

public final class SaasKeyValKeys {

    public enum MappingType { VC_REPORTER_DP_MAPPING, NSX_REPORTER_DP_MAPPING }

    private SaasKeyValKeys() {
    }

    private static final String SERVICE_PREFIX = "%s:com.pelvanix.SaasListener.ServiceThriftListener.ServiceImpl:";

    /** Newline-separated data source ids of one collector (the list SaasUtilities reads). */
    public static String getKeyForDataProviderListForCollector(int customerId, String collectorId) {
        return String.format(SERVICE_PREFIX + "Collector:%s:DataProviderIdList", customerId, collectorId);
    }

    /** A data source's configuration (thrift JSON of its DataSourceConfiguration). */
    public static String getKeyForDataProvider(String customerId, String dpId) {
        return String.format(SERVICE_PREFIX + "DataProvider:%s", customerId, dpId);
    }

    public static String getKeyForDataProviderCollectionStatus(String customerId, String dpId) {
        return String.format(SERVICE_PREFIX + "DataProviderCollectionStatus:%s", customerId, dpId);
    }

    /** The edges an NSX manager's data source found by itself. */
    public static String getKeyForNSXAutoEdges(String customerId, String dpId) {
        return String.format(SERVICE_PREFIX + "NSXAutoEdges:%s", customerId, dpId);
    }

    /** Newline-separated ids of the customer's collectors. */
    public static String getKeyForCollectors(int customerId) {
        return String.format(SERVICE_PREFIX + "CollectorIdList", customerId);
    }

    /** A collector's NodeInfo (JSON), under its customer. */
    public static String getKeyForCollectorInfo(String customerId, String collectorId) {
        return String.format(SERVICE_PREFIX + "CollectorInfo:%s", customerId, collectorId);
    }

    /** A platform node's NodeInfo (JSON), under customer 0. */
    public static String getKeyForPlatformInfo(String platformId) {
        return "PLATFORM_INFO:" + platformId;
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
