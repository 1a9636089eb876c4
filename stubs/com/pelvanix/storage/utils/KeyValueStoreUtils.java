// Stand-in for the platform's com.pelvanix.storage.utils.KeyValueStoreUtils: typed reads of key-value entries.
package com.pelvanix.storage.utils;

import com.google.common.base.Optional;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.FlowStats;
import com.pelvanix.storage.config.ConfigStore;

import java.util.Base64;

public final class KeyValueStoreUtils {
    /** Key of a customer's flow stats; the value is the Base64 of the serialized FlowStats. */
    public static final String FLOW_STATS_KEY = "FLOW_STATS";

    /** The ids of the collectors the customer owns or shares. */
    public static java.util.List<String> getCollectorIdList(int customerId, ConfigStore.KeyValueStore kvStore) throws Exception {
        return com.pelvanix.SaasListener.SaasUtilities.getSharedAndOwnedProxiesForCustomer(String.valueOf(customerId),
                kvStore);
    }

    private KeyValueStoreUtils() {
    }

    public static ListenableFuture<Optional<FlowStats>> getFlowStats(int customerId, ConfigStore.KeyValueStore kvStore)
            throws Exception {
        String value = kvStore.get(customerId, FLOW_STATS_KEY).get();
        return Futures.immediateFuture(value == null ? Optional.<FlowStats>absent()
                : Optional.of(FlowStats.parseFrom(Base64.getDecoder().decode(value))));
    }
}
