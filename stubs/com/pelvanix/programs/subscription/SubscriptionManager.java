// Stand-in for the platform's com.pelvanix.programs.subscription.SubscriptionManager: reads event subscriptions from the store.
package com.pelvanix.programs.subscription;

import com.pelvanix.common.Clock;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denormalized.BasicInfo;
import com.pelvanix.model.denormalized.Subscription;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;

public final class SubscriptionManager {
    private SubscriptionManager() {
    }

    /** The subscription (its _denorm) as of now, null when there is none. */
    public static Subscription getSubscription(String modelKey, ConfigStore configStore) throws Exception {
        return ConfigStoreUtils.retrieveDenormObjectAsync(configStore, ModelKey.create(modelKey),
                Subscription.newBuilder(), Clock.instance().getCurrentTimeMillis()).get();
    }

    /** The subscriptions (as of now) of the given model keys that exist. */
    public static java.util.Collection<Subscription> getSubscriptions(java.util.Set<String> modelKeys,
            ConfigStore configStore) throws Exception {
        java.util.List<Subscription> subscriptions = new java.util.ArrayList<>();
        for (String modelKey : modelKeys) {
            Subscription subscription = getSubscription(modelKey, configStore);
            if (subscription != null) {
                subscriptions.add(subscription);
            }
        }
        return subscriptions;
    }

    /** Who created an object and when; the other values are not kept. */
    public static BasicInfo getBasicInfo(String createdBy, String modifiedBy, long createdTime, Long modifiedTime,
            String description) {
        BasicInfo.Builder info = BasicInfo.newBuilder().setCreatedTime(createdTime);
        if (createdBy != null) {
            info.setCreatedBy(createdBy);
        }
        return info.build();
    }
}
