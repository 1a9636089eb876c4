/*
 * Migrates applications whose analytics setting points at exactly one threshold config to a set of
 * generated threshold configs. upgradeAll lists customers and fetches every application at one
 * timestamp. For each application, upgradeApp loads its setting and deletes the old threshold
 * through deleteThresholdConfigs, which reads that threshold's subscriptions first. addThresholds
 * then creates the new configs through AnalyticsResource, attaching a rebuilt subscription when
 * the old config had one, and rewrites the setting to reference the new configs. The constructor
 * builds that AnalyticsResource, so it must complete before upgradeAll. Failures set the static
 * exitCode, and main exits with it after tearDown.
 */
package com.pelvanix.tools.analytics;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.common.utils.IPolicyManager;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.datacontracts.analytics.ThresholdConfigUI;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.denorm.DenormEntity;
import com.pelvanix.model.denormalized.AnaConfigV2;
import com.pelvanix.model.denormalized.AnalyticsGroupSetting;
import com.pelvanix.model.denormalized.ArkinGroup;
import com.pelvanix.model.denormalized.CreatorType;
import com.pelvanix.model.denormalized.EmailSubscriber;
import com.pelvanix.model.denormalized.ReferenceDO;
import com.pelvanix.model.denormalized.Subscription;
import com.pelvanix.programs.analytics.AnalyticsGroupSettingStore;
import com.pelvanix.programs.analytics.AnalyticsStoreUtils;
import com.pelvanix.programs.subscription.SubscriptionManager;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.restapilayer.AnalyticsResource;
import com.pelvanix.restapilayer.AuthResource;
import com.pelvanix.restapilayer.ISessionUtils;
import com.pelvanix.restapilayer.NoAuthSessionUtils;
import com.pelvanix.restapilayer.Response;
import com.pelvanix.restapilayer.SubscriptionResource;
import com.pelvanix.restapilayer.analytics.AnaThresholdConfigGenerator;
import com.pelvanix.restapilayer.analytics.metricprocessing.AnalyticsLimiter;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigIndexerFactory;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.storage.utils.IndexOpsHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Migrate configuration of automated setting objects (if created) to application tagged configs.
 */
public class AnaVmTmplConfigUpgrader {

    private static final Logger logger = LoggerFactory.getLogger(AnaVmTmplConfigUpgrader.class);

    private final ConfigStore configStore;
    private final AnalyticsGroupSettingStore settingStore;
    /**
     * Static so main can read it after upgradeAll; it starts at 0 and is only ever set to 1, so
     * any failure makes the process exit nonzero.
     */
    private static int exitCode = 0;
    private final Set<ModelKey> failedUpdateMks = new HashSet<>(); // for logging purposes only
    private final Set<ModelKey> successfullyUpdateMks = new HashSet<>(); // for logging purposes
    private final AnalyticsStoreUtils analyticStoreUtils;
    private final AnalyticsResource analyticsResource;
    /**
     * Source of the data model, schema, config store, metric store and search client that the
     * constructor passes into SearchUtils and AnalyticsResource.
     */
    private final ResourceManager resourceManager;

    @VisibleForTesting
    AnaVmTmplConfigUpgrader(ResourceManager resourceManager, AnalyticsGroupSettingStore settingStore,
            AnalyticsStoreUtils analyticStoreUtils, ISessionUtils sessionUtils) throws Exception{
        this.resourceManager = resourceManager;
        this.configStore = resourceManager.getConfigStore();
        this.settingStore = settingStore;
        this.analyticStoreUtils = analyticStoreUtils;
        IPolicyManager policyManager = PolicyManager.loadFromSystemProperties(ConfigStoreFactory.StoreType.PSQL);
        AnalyticsLimiter analyticsLimiter = new AnalyticsLimiter(policyManager);
        AuthResource authResource =
                new AuthResource(sessionUtils, configStore.getAuthStore(), resourceManager, null, null);
        SubscriptionResource subscriptionResource =
                new SubscriptionResource(sessionUtils, authResource, configStore);

        SearchUtils searchUtils = new SearchUtils(resourceManager.getDataModel(), resourceManager.getSchema(),
                resourceManager.getConfigStore(), resourceManager.getMetricStore(), resourceManager.getEsClient(), true);
        this.analyticsResource =
                new AnalyticsResource(sessionUtils, resourceManager, searchUtils, analyticsLimiter,
                        subscriptionResource, policyManager, null, null, null);
    }

    @VisibleForTesting
    void upgradeAll() throws ExecutionException, InterruptedException {
        final Iterable<Integer> cids;
        cids = configStore.getCustomerStore().listCustomers().get();

        String denormPropertyName = BaseCoreEntity.PropertyName._denorm.name();
        long now = Clock.instance().getCurrentTimeMillis();

        logger.info("Initiating delete of vm based configs at {}", now);
        for (int cid : cids) {
            // fetch all applications (entity type 561)
            final Iterable<DenormEntity> allApps;
            try {
                allApps =
                        ConfigStoreUtils.retrieveAllAtAsync(configStore, denormPropertyName,
                            561, DenormEntity.class, now, cid).get();
            } catch (InterruptedException | ExecutionException e) {
                exitCode = 1;
                logger.error("Error during fetching setting objects from config store for cid {}", cid, e);
                continue;
            }

            for (DenormEntity appEntity : CollectionUtils.emptyIfNull(allApps)) {
                try {
                    upgradeApp(appEntity);
                } catch (Exception e) {
                    exitCode = 1;
                    logger.error("Error while handling setting for model key {}", appEntity.getModelKey(), e);
                }
            }
        }

        if (!failedUpdateMks.isEmpty()) {
            logger.error("Config deletion failed for mks: {}", failedUpdateMks);
        }
        // Counts migrated applications, each of which may have produced several new configs.
        logger.info("Deleted {} configs successfully", successfullyUpdateMks.size());

        logger.info("Finished deletion of old automated configs at {}", now);
    }

    /**
     * Only apps whose setting has a model key, and whose fetched setting holds exactly one
     * threshold ref, are migrated. A null setting, or zero or several refs, leaves the app
     * untouched and uncounted. The old config is deleted before the new ones are created, and its
     * subscriptions are read during that delete because the config is gone afterwards.
     */
    private void upgradeApp(DenormEntity appEntity) throws Exception {
        if (appEntity == null) {
            return;
        }
        ModelKey appEntityMk = appEntity.getModelKey();
        int cid = appEntityMk.getCustomerId();
        ArkinGroup.Builder appBuilder = ArkinGroup.newBuilder();
        ArkinGroup oldApp = appBuilder.mergeFrom(appEntity.getMessage()).build();

        if (oldApp.hasAnalyticsSetting() && oldApp.getAnalyticsSetting().hasModelKey()) {
            ModelKey settingMk = ModelKey.create(oldApp.getAnalyticsSetting().getModelKey());
            AnalyticsGroupSetting oldSetting = settingStore.fetchGroupSetting(settingMk);
            if (oldSetting != null && oldSetting.getThresholdRefList().size() == 1) {
                // exactly one threshold is there, which needs to be migrated
                try {
                    // May be null when the old config has no subscription keys; the check below
                    // guards against that.
                    Collection<Subscription> subscriptions = deleteThresholdConfigs(oldSetting.getThresholdRefList());

                    SubscriptionResource.Subscription subscription = null;
                    // Only the first subscription is copied; any others on the old config are not
                    // carried over to the new configs.
                    if (NullOrEmpty.isFalse(subscriptions) && subscriptions.iterator().hasNext()) {
                        // info of one subscription is enough to rebuild the subscription
                        subscription = constructSubParams(subscriptions.iterator().next());
                    }
                    // create thresholds with subscription as per earlier config if any
                    addThresholds(oldApp.getName(), oldApp.getModelKey(), settingMk, cid, subscription);
                    // Migration failures are caught here, go into failedUpdateMks and set
                    // exitCode, so the process exits nonzero.
                    successfullyUpdateMks.add(appEntityMk);
                } catch (Exception e) {
                    exitCode = 1;
                    logger.error("Error during handling config for application {}", oldApp.getModelKey(), e);
                    failedUpdateMks.add(appEntityMk);
                }
            }
        }

    }


    /**
     * Copies the active flag, severity and event type only when they are set on the stored object;
     * otherwise the fields of SubscriptionResource.Subscription keep their defaults. Emails go
     * into a set, so an address listed twice ends up once. Event data is always attached, even
     * when empty. The description is fixed, and the schedule is rebuilt as PERIODIC from the
     * current clock rather than copied.
     */
    private SubscriptionResource.Subscription constructSubParams(Subscription subscriptionDO) {

        SubscriptionResource.Subscription subscription = new SubscriptionResource.Subscription();

        if (subscriptionDO.hasActive()) {
            subscription.active = subscriptionDO.getActive();
        }

        Iterator<EmailSubscriber> iterator = subscriptionDO.getEmailSubscriberList().iterator();
        HashSet<String> emailSubscribers = new HashSet<String>();
        while (iterator.hasNext()) {
            emailSubscribers.add(iterator.next().getEmail());
        }
        subscription.emailSubscribers = emailSubscribers;

        SubscriptionResource.Subscription.EventData eventData =
                new SubscriptionResource.Subscription.EventData();
        if (subscriptionDO.hasEventData() && subscriptionDO.getEventData().hasEventType()) {
            eventData.eventType = subscriptionDO.getEventData().getEventType();
        }
        subscription.eventData = eventData;

        if (subscriptionDO.hasSeverity()) {
            subscription.severity = subscriptionDO.getSeverity();
        }

        subscription.description = "Threshold Violated for Configuration";

        subscription.schedule = new SubscriptionResource.Subscription.Schedule(SubscriptionResource.
                Subscription.Schedule.Type.PERIODIC, 0L, Clock.instance().getCurrentTimeMillis());

        return subscription;
    }

    /**
     * Creates one config per entry returned by AnaThresholdConfigGenerator, all with creator
     * NI_SYSTEM, and collects the model keys that come back. On a non-OK response, the configs
     * already made are deleted and an exception is thrown, so the setting is rewritten only when
     * every creation succeeds. For example, with three generated configs where the second fails,
     * the first is deleted, the third is never tried, and storeGroupSetting is not reached.
     */
    private void addThresholds(String name, String modelKey, ModelKey settingMk, int customerId,
                                SubscriptionResource.Subscription subscription)
            throws Exception {
        List<ReferenceDO> thresholdRefs = new ArrayList<>();
        List<ThresholdConfigUI> thresholdConfigUIList = AnaThresholdConfigGenerator.generateThConfigs(name,
                modelKey);

        // create a separate config for each generated threshold/constant
        for (ThresholdConfigUI thresholdUI : thresholdConfigUIList) {
            CreatorType niSystem = CreatorType.NI_SYSTEM;

            AnalyticsResource.ThCreationPayload payload = new AnalyticsResource.ThCreationPayload();
            payload.setConfigUI(thresholdUI);


            if (subscription != null) {
                // subscription name is kept the same as the config name
                subscription.name = thresholdUI.getName();

                List<SubscriptionResource.Subscription> subList = new ArrayList<>();

                subList.add(subscription);

                SubscriptionResource.SubscriptionParams subscriptionParams =
                        new SubscriptionResource.SubscriptionParams();
                subscriptionParams.set = subList;
                payload.setSubscriptionParams(subscriptionParams);
            }

            Response<ThresholdConfigUI> resp = analyticsResource.createThConfig(customerId, niSystem.name(),
                    niSystem, payload, null);

            // On the first non-OK response, the configs created so far are deleted and the method
            // throws without storing the setting.
            if (resp.statusCode == Response.Status.OK) {
                thresholdRefs.add(ReferenceDO.newBuilder().setModelKey(resp.data.getModelKey()).build());
            } else {
                //failure while creating one of the config, undo all and fail
                deleteThresholdConfigs(thresholdRefs);
                throw new Exception("Threshold config creation failed with status " + resp.statusCode);
            }
        }

        //Finally update the setting object with new based on threshold
        AnalyticsGroupSetting groupSetting =
                AnalyticsGroupSetting.newBuilder().setModelKey(settingMk.getKey()).addAllThresholdRef(thresholdRefs)
                        .build();
        // The new setting is built from an empty builder holding only the setting's model key and
        // the refs created above.
        settingStore.storeGroupSetting(groupSetting);
    }

    /**
     * Reads each ref's config as of now to collect its subscription keys, then removes the config
     * with deleteThConfig. subscriptions is overwritten on each pass, so with several refs the
     * result holds the subscriptions of the last ref that had any. Returns null for empty input
     * and when no ref had subscription keys. An exception from a read or a delete ends the loop
     * with the remaining refs not yet processed.
     */
    private Collection<Subscription> deleteThresholdConfigs(Iterable<ReferenceDO> configToDelete)
            throws Exception {
        Collection<Subscription> subscriptions = null;
        if (NullOrEmpty.isFalse(configToDelete)) {
            for (ReferenceDO thRef : configToDelete) {
                // Delete threshold objects before updating settings, some sort of two phase commit-ish
                ModelKey configMk = ModelKey.create(thRef.getModelKey());

                AnaConfigV2 configDO = ConfigStoreUtils.retrieveDenormObjectAsync(configStore, configMk,
                        AnaConfigV2.newBuilder(), Clock.instance().getCurrentTimeMillis()).get();
                if (configDO.getSubsMkCount() > 0) {
                    HashSet<String> subMks = Sets.newHashSet(configDO.getSubsMkList());
                    subscriptions = SubscriptionManager.getSubscriptions(subMks, configStore);
                }

                analyticsResource.deleteThConfig(new ModelKey(thRef.getModelKey()), null);
            }

            return subscriptions;
        } else {
            return null;
        }
    }

    /**
     * Shuts the config store and clears ConfigIndexerFactory's static state; main calls this on
     * both paths.
     */
    public void tearDown() {
        configStore.shutdown();
        ConfigIndexerFactory.clear();
    }

    /**
     * Builds the store-side helpers on a single ResourceManager using PSQL for config and HBASE
     * for metrics. exitCode is read in finally, so both recorded failures and setup errors produce
     * a nonzero exit, and tearDown runs in the catch only if the upgrader exists.
     */
    public static void main(final String[] args) {
        AnaVmTmplConfigUpgrader upgrader = null;
        try {
            final ConfigStoreFactory.StoreType configStoreType = ConfigStoreFactory.StoreType.PSQL;
            final MetricStoreFactory.StoreType metricStoreType = MetricStoreFactory.StoreType.HBASE;
            final ResourceManager resourceManager = new ResourceManager(configStoreType, metricStoreType,
                    new ConfigurationLoader().getESConfig());
            final ConfigStore configStore = resourceManager.getConfigStore();
            final DataModel dataModel = resourceManager.getDataModel();
            final IndexOpsHelper indexOpsHelper = new IndexOpsHelper(dataModel, configStore,
                    ConfigIndexerFactory.getOrChangeLogIndexer(configStore));

            final AnalyticsGroupSettingStore settingStore = new AnalyticsGroupSettingStore(configStore);
            final AnalyticsStoreUtils storeUtils = new AnalyticsStoreUtils(configStore, indexOpsHelper,
                    resourceManager.getEsClient());
            upgrader = new AnaVmTmplConfigUpgrader(resourceManager, settingStore, storeUtils,
                    new NoAuthSessionUtils());
            upgrader.upgradeAll();
            upgrader.tearDown();
        } catch (Exception e) {
            logger.error("Error during deleting old automated threshold configs ", e);
            if (upgrader != null) {
                upgrader.tearDown();
            }
            exitCode = 1;
        } finally {
            System.exit(exitCode);
        }
    }
}
