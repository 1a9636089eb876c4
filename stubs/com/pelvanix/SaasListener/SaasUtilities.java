// Stand-in for the platform's com.pelvanix.SaasListener.SaasUtilities: reads the collectors (proxies) and data source lists of a customer from the key-value store.
package com.pelvanix.SaasListener;

import com.pelvanix.storage.config.ConfigStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SaasUtilities {
    static final String PREFIX = "%s:com.pelvanix.SaasListener.ServiceThriftListener.ServiceImpl:";
    /** Newline-separated ids of the collectors a customer owns or shares. */
    static final String PROXY_LIST_KEY = PREFIX + "ProxyIdList";
    /** Newline-separated data source ids of one collector (customer id, collector id). */
    static final String COLLECTOR_DATAPROVIDERLIST_KEY = PREFIX + "Collector:%s:DataProviderIdList";

    private static List<String> lines(String value) {
        List<String> result = new ArrayList<>();
        if (value != null) {
            Arrays.stream(value.split("\n")).map(String::trim).filter(s -> !s.isEmpty()).forEach(result::add);
        }
        return result;
    }

    public static List<String> getSharedAndOwnedProxiesForCustomer(String customerId, ConfigStore.KeyValueStore kv)
            throws Exception {
        return lines(kv.get(Integer.parseInt(customerId), String.format(PROXY_LIST_KEY, customerId)).get());
    }

    /** Fills node from its stored JSON form. */
    public static void deserializeNodeInfo(String value, com.pelvanix.saasrpc.interfaces.NodeInfo node) {
        com.pelvanix.saasrpc.interfaces.NodeInfo read = new com.google.gson.Gson().fromJson(value,
                com.pelvanix.saasrpc.interfaces.NodeInfo.class);
        node.nodeId = read.nodeId;
        node.customerId = read.customerId;
    }

    public static Set<String> fetchDataProviderIdsFromKeyValueStore(String customerId, String collectorId,
            ConfigStore.KeyValueStore kv) {
        try {
            return new LinkedHashSet<>(lines(kv.get(Integer.parseInt(customerId),
                    String.format(COLLECTOR_DATAPROVIDERLIST_KEY, customerId, collectorId)).get()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
