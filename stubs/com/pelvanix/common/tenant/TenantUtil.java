// Stand-in for the platform's com.pelvanix.common.tenant.TenantUtil.
package com.pelvanix.common.tenant;

import com.google.common.collect.Iterables;
import com.googlecode.protobuf.format.JsonFormat;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.tenant.ServiceSubscriptionState;
import com.pelvanix.tenant.SubscriptionStateHistoryEntry;
import com.pelvanix.tenant.SubscriptionStateType;

public final class TenantUtil {
    private TenantUtil() {
    }

    public static boolean isValidCustomerId(ConfigStore.CustomerStore customerStore, int customerId) throws Exception {
        return Iterables.contains(customerStore.listCustomers().get(), customerId);
    }

    /** Key-value store key under which a customer's subscription state is kept, as JSON. */
    public static final String SERVICE_SUBSCRIPTION_STATE_KEY = "SERVICE_SUBSCRIPTION_STATE";

    /** The customer's stored subscription state, or null when there is none. */
    public static ServiceSubscriptionState getServiceSubscriptionState(int customerId,
            ConfigStore.KeyValueStore keyValueStore) throws Exception {
        String json = keyValueStore.get(customerId, SERVICE_SUBSCRIPTION_STATE_KEY).get();
        if (json == null) {
            return null;
        }
        ServiceSubscriptionState.Builder builder = ServiceSubscriptionState.newBuilder();
        JsonFormat.merge(json, builder);
        return builder.build();
    }

    /** Stores the state and returns it as read back from the store. */
    public static ServiceSubscriptionState updateServiceSubscriptionState(int customerId,
            ConfigStore.KeyValueStore keyValueStore, ServiceSubscriptionState state) throws Exception {
        keyValueStore.set(customerId, SERVICE_SUBSCRIPTION_STATE_KEY, JsonFormat.printToString(state), 0).get();
        return getServiceSubscriptionState(customerId, keyValueStore);
    }

    /** Records the state being left, with the time of the change, in the builder's history. */
    public static void updateSubscriptionStateHistory(ServiceSubscriptionState.Builder builder,
            SubscriptionStateType previousState, long changeTime) {
        builder.addSubscriptionStateHistory(SubscriptionStateHistoryEntry.newBuilder()
                .setState(previousState).setChangeTime(changeTime));
    }
}
