// Stand-in for the platform's com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.DPUtils: data-provider helpers.
package com.pelvanix.dataproviders.core.common.impl.dataprovider.utils;

import com.pelvanix.storage.config.ConfigStore;

public final class DPUtils {
    /** Key-value entry (customer 0) that is "true" when this collector is a physical flow proxy. */
    public static final String PHYSICAL_FLOW_PROXY_KEY = "IS_PHYSICAL_FLOW_PROXY";

    private DPUtils() {
    }

    public static boolean isPhysicalFlowProxy(ConfigStore.KeyValueStore kvStore) throws Exception {
        return Boolean.parseBoolean(kvStore.get(0, PHYSICAL_FLOW_PROXY_KEY).get());
    }

    /** The stored flow DP status of dpId (Base64 of the serialized message), null when there is none. */
    public static com.pelvanix.dp.flow.FlowDPStatuses getFlowDPStatuses(int customerId,
            ConfigStore.KeyValueStore kvStore, String dpId) throws Exception {
        String value = kvStore.get(customerId, com.pelvanix.common.SaasKeyValKeys.getFlowDPStatusKey(dpId)).get();
        return value == null ? null
                : com.pelvanix.dp.flow.FlowDPStatuses.parseFrom(java.util.Base64.getDecoder().decode(value));
    }
}
