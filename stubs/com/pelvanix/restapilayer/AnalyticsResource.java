// Stand-in for the platform's com.pelvanix.restapilayer.AnalyticsResource: the analytics REST resource, here creating and deleting threshold configs (with their subscriptions) in the store.
package com.pelvanix.restapilayer;

import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.IPolicyManager;
import com.pelvanix.datacontracts.analytics.ThresholdConfigUI;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denormalized.AnaConfigV2;
import com.pelvanix.model.denormalized.CreatorType;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.restapilayer.analytics.metricprocessing.AnalyticsLimiter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import com.google.common.collect.Iterables;

import java.util.UUID;

public class AnalyticsResource {
    /** The object type threshold configs (AnaConfigV2) are stored under. */
    public static final int TH_CONFIG_TYPE = 573;

    private final ConfigStore configStore;
    private final AnalyticsLimiter analyticsLimiter;
    private final SubscriptionResource subscriptionResource;

    public AnalyticsResource(ISessionUtils sessionUtils, ResourceManager resourceManager, SearchUtils searchUtils,
            AnalyticsLimiter analyticsLimiter, SubscriptionResource subscriptionResource, IPolicyManager policyManager,
            Object metricProcessor, Object auditService, Object eventManager) {
        this.configStore = resourceManager.getConfigStore();
        this.analyticsLimiter = analyticsLimiter;
        this.subscriptionResource = subscriptionResource;
    }

    public static class ThCreationPayload {
        private ThresholdConfigUI configUI;
        private SubscriptionResource.SubscriptionParams subscriptionParams;

        public ThresholdConfigUI getConfigUI() {
            return configUI;
        }

        public void setConfigUI(ThresholdConfigUI configUI) {
            this.configUI = configUI;
        }

        public SubscriptionResource.SubscriptionParams getSubscriptionParams() {
            return subscriptionParams;
        }

        public void setSubscriptionParams(SubscriptionResource.SubscriptionParams subscriptionParams) {
            this.subscriptionParams = subscriptionParams;
        }
    }

    /** Stores a new threshold config and its subscriptions; the returned config carries its model key. */
    public Response<ThresholdConfigUI> createThConfig(int customerId, String creator, CreatorType creatorType,
            ThCreationPayload payload, Object request) throws Exception {
        ThresholdConfigUI configUI = payload == null ? null : payload.getConfigUI();
        if (configUI == null || configUI.getName() == null || configUI.getName().isEmpty()) {
            return new Response<>(Response.Status.BAD_REQUEST, null, "config name missing");
        }
        long now = Clock.instance().getCurrentTimeMillis();
        int existing = Iterables.size(ConfigStoreUtils.retrieveAllAtAsync(configStore,
                BaseCoreEntity.PropertyName._denorm.name(), TH_CONFIG_TYPE, AnaConfigV2.class, now, customerId).get());
        if (!analyticsLimiter.canCreate(customerId, existing)) {
            return new Response<>(Response.Status.FORBIDDEN, null, "analytics config limit reached");
        }
        long oid = configStore.getOrCreateObjectId(customerId, UUID.randomUUID().toString()).get();
        ModelKey mk = new ModelKey(customerId, TH_CONFIG_TYPE, oid);
        AnaConfigV2.Builder config = AnaConfigV2.newBuilder().setModelKey(mk.getKey()).setName(configUI.getName());
        if (payload.getSubscriptionParams() != null && payload.getSubscriptionParams().set != null) {
            config.addAllSubsMk(subscriptionResource.createSubscriptions(customerId, payload.getSubscriptionParams()));
        }
        ConfigStoreUtils.storeDenormObject(configStore, mk, config.build(), now).get();
        configUI.setModelKey(mk.getKey());
        return new Response<>(Response.Status.OK, configUI, null);
    }

    /** Deletes a threshold config and its subscriptions. */
    public Response<Void> deleteThConfig(ModelKey configMk, Object request) throws Exception {
        long now = Clock.instance().getCurrentTimeMillis();
        AnaConfigV2 config = ConfigStoreUtils.retrieveDenormObjectAsync(configStore, configMk,
                AnaConfigV2.newBuilder(), now).get();
        if (config == null) {
            return new Response<>(Response.Status.NOT_FOUND, null, "no config " + configMk);
        }
        for (String subMk : config.getSubsMkList()) {
            subscriptionResource.deleteSubscription(ModelKey.create(subMk));
        }
        ConfigStoreUtils.storeDenormObject(configStore, configMk, null, now).get();
        return new Response<>(Response.Status.OK, null, null);
    }
}
