// Stand-in for the platform's com.pelvanix.restapilayer.SubscriptionResource: creates and deletes event (email) subscriptions in the store.
package com.pelvanix.restapilayer;

import com.pelvanix.common.Clock;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denormalized.EmailSubscriber;
import com.pelvanix.programs.subscription.SubscriptionManager;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class SubscriptionResource {
    private final AuthResource authResource;
    private final ConfigStore configStore;

    public SubscriptionResource(ISessionUtils sessionUtils, AuthResource authResource, ConfigStore configStore) {
        this.authResource = authResource;
        this.configStore = configStore;
    }

    public static class Subscription {
        public String name;
        public String description;
        public Boolean active;
        public Set<String> emailSubscribers;
        public EventData eventData;
        public String severity;
        public Schedule schedule;

        public static class EventData {
            public String eventType;
        }

        public static class Schedule {
            public enum Type {
                PERIODIC, ONCE
            }

            public final Type type;
            public final long period;
            public final long startTime;

            public Schedule(Type type, long period, long startTime) {
                this.type = type;
                this.period = period;
                this.startTime = startTime;
            }
        }
    }

    public static class SubscriptionParams {
        public List<Subscription> set;
    }

    /** Stores each subscription to set as a new subscription object; returns their model keys. */
    public List<String> createSubscriptions(int customerId, SubscriptionParams params) throws Exception {
        List<String> keys = new ArrayList<>();
        for (Subscription sub : params.set) {
            long oid = configStore.getOrCreateObjectId(customerId, UUID.randomUUID().toString()).get();
            ModelKey mk = new ModelKey(customerId, ObjectType.SUBSCRIPTION.getNumber(), oid);
            long now = Clock.instance().getCurrentTimeMillis();
            com.pelvanix.model.denormalized.Subscription.Builder b = com.pelvanix.model.denormalized.Subscription
                    .newBuilder().setModelKey(mk.getKey()).setInfo(SubscriptionManager.getBasicInfo(
                            authResource.getCurrentUser(), null, now, null, sub.description));
            if (sub.name != null) {
                b.setName(sub.name);
            }
            if (sub.active != null) {
                b.setActive(sub.active);
            }
            if (sub.emailSubscribers != null) {
                sub.emailSubscribers.forEach(e -> b.addEmailSubscriber(EmailSubscriber.newBuilder().setEmail(e)));
            }
            if (sub.eventData != null && sub.eventData.eventType != null) {
                b.getEventDataBuilder().setEventType(sub.eventData.eventType);
            }
            if (sub.severity != null) {
                b.setSeverity(sub.severity);
            }
            ConfigStoreUtils.storeDenormObject(configStore, mk, b.build(), now).get();
            keys.add(mk.getKey());
        }
        return keys;
    }

    /** Deletes a subscription object (a null _denorm from now on). */
    public void deleteSubscription(ModelKey modelKey) throws Exception {
        ConfigStoreUtils.storeDenormObject(configStore, modelKey, null, Clock.instance().getCurrentTimeMillis()).get();
    }
}
