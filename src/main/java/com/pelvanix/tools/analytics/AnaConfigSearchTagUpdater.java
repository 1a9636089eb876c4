/*
 * Adds each threshold and outlier config's own name to that config's search tags, as a one-off
 * standalone process. main builds a PSQL-backed ResourceManager and an AnalyticsStoreUtils writer.
 * upgradeAll then lists every customer and, for each one, fetches the thresholds and then the
 * outliers as of a single timestamp. Each config is decoded into its builder, gets its name tag
 * appended if absent, and is stored again. The two model-key sets and the static exitCode are
 * shared by every step: any failed fetch or per-config update sets exitCode to 1, which main
 * passes to System.exit after tearDown.
 */
package com.pelvanix.tools.analytics;

import com.google.common.annotations.VisibleForTesting;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.denorm.DenormEntity;
import com.pelvanix.model.denormalized.AnaConfigV2;
import com.pelvanix.model.denormalized.AnalyticsConfigurationDO;
import com.pelvanix.programs.analytics.AnalyticsStoreUtils;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigIndexerFactory;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.storage.utils.IndexOpsHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Add name to search tags of configs (thresholds and outliers).
 */
public class AnaConfigSearchTagUpdater {
    private static final Logger logger = LoggerFactory.getLogger(AnaConfigSearchTagUpdater.class);
    private final ConfigStore configStore;
    /**
     * Static so main can read it after upgradeAll returns or throws; it starts at 0 and is only
     * ever set to 1, so a single failure anywhere makes the whole run exit nonzero.
     */
    private static int exitCode = 0;
    /**
     * Model keys whose decode, tagging or store threw; printed once in the summary at the end of
     * upgradeAll.
     */
    private final Set<ModelKey> failedUpdateMks = new HashSet<>();
    /**
     * Model keys whose tags were actually changed. A key is added in upgradeSearchTag before the
     * store call and removed again if that store throws, so the final count leaves out failed
     * writes.
     */
    private final Set<ModelKey> successfullyUpdateMks = new HashSet<>();
    private final AnalyticsStoreUtils analyticStoreUtils;
    /**
     * Property name passed to every config fetch in both passes.
     */
    private static final String DENORM_PROPERTY_NAME = BaseCoreEntity.PropertyName._denorm.name();

    @VisibleForTesting
    AnaConfigSearchTagUpdater(ConfigStore configStore, AnalyticsStoreUtils analyticStoreUtils) {
        this.configStore = configStore;
        this.analyticStoreUtils = analyticStoreUtils;
    }

    @VisibleForTesting
    void upgradeAll() throws ExecutionException, InterruptedException {
        final Iterable<Integer> cids;
        cids = configStore.getCustomerStore().listCustomers().get();

        long now = Clock.instance().getCurrentTimeMillis();

        logger.info("Initiating adding name to search tags of configs (thresholds and outliers) at {}", now);
        for (int cid : cids) {

            // For each customer, thresholds are done before outliers; the two passes share only
            // the result sets and exitCode.
            updateAndStoreThresholds(cid, now);

            updateAndStoreOutliers(cid, now);
        }

        if (!failedUpdateMks.isEmpty()) {
            logger.error("Adding name to search tags failed for mks: {}", failedUpdateMks);
        }
        logger.info("Updated {} configs successfully", successfullyUpdateMks.size());
        logger.info("Finished adding name to search tags of configs (thresholds and outliers) at {}", now);
    }

    /**
     * A failed fetch marks the run failed and skips only this customer's thresholds; the outlier
     * pass still runs. A null result is treated as empty. Each entity has its own try, so one bad
     * config does not stop the rest. Every decoded config is written back, including one whose tag
     * was already present.
     */
    private void updateAndStoreThresholds(int cid, long now) {
        final Iterable<DenormEntity> allThresholds;
        try {
            // 573: entity type of threshold configs
            allThresholds = ConfigStoreUtils.retrieveAllAtAsync(configStore, DENORM_PROPERTY_NAME,
                    573, DenormEntity.class, now, cid).get();
        } catch (InterruptedException | ExecutionException e) {
            exitCode = 1;
            logger.error("Error during fetching thresholds from config store for cid {}", cid, e);
            return;
        }

        for (DenormEntity thresholdEntity : CollectionUtils.emptyIfNull(allThresholds)) {
            try {
                AnaConfigV2.Builder configBuilder =
                        AnaConfigV2.newBuilder().mergeFrom(thresholdEntity.getMessage());
                upgradeSearchTag(configBuilder);

                analyticStoreUtils.storeThresholdConfig(configBuilder.build());
            } catch (Exception e) {
                exitCode = 1;
                // The removal undoes the add made in upgradeSearchTag when the tag was new but the
                // write failed. When the tag was already present, nothing was added, and the
                // removal has no effect.
                failedUpdateMks.add(thresholdEntity.getModelKey());
                successfullyUpdateMks.remove(thresholdEntity.getModelKey());
                logger.error("Error while upgrading search tag for threshold with model key {}",
                        thresholdEntity.getModelKey(), e);
            }
        }
    }

    /**
     * Same steps as the threshold pass, but decodes AnalyticsConfigurationDO and writes through
     * storeDefinition.
     */
    private void updateAndStoreOutliers(int cid, long now) {
        final Iterable<DenormEntity> allOutliers;
        try {
            // 571: entity type of outlier definitions
            allOutliers = ConfigStoreUtils.retrieveAllAtAsync(configStore, DENORM_PROPERTY_NAME,
                    571, DenormEntity.class, now, cid).get();
        } catch (InterruptedException | ExecutionException e) {
            exitCode = 1;
            logger.error("Error during fetching outlier objects from config store for cid {}", cid, e);
            return;
        }

        for (DenormEntity outlierEntity : CollectionUtils.emptyIfNull(allOutliers)) {
            try {
                AnalyticsConfigurationDO.Builder configBuilder =
                        AnalyticsConfigurationDO.newBuilder().mergeFrom(outlierEntity.getMessage());
                upgradeSearchTag(configBuilder);

                analyticStoreUtils.storeDefinition(configBuilder.build());
            } catch (Exception e) {
                exitCode = 1;
                failedUpdateMks.add(outlierEntity.getModelKey());
                successfullyUpdateMks.remove(outlierEntity.getModelKey());
                logger.error("Error while upgrading search tag for outlier with for model key {}",
                        outlierEntity.getModelKey(), e);
            }
        }
    }

    /**
     * Adds the name only when it is not already a tag, so rerunning the tool never duplicates it.
     * For example, name cpu with tags [host] becomes [host, cpu] and its key is counted, while
     * tags [cpu] are left as they are and not counted.
     */
    private void upgradeSearchTag(AnaConfigV2.Builder configBuilder) {
        final String configName = configBuilder.getName();
        if (!configBuilder.getSearchTagsList().contains(configName)) {
            configBuilder.addSearchTags(configName);
            successfullyUpdateMks.add(ModelKey.create(configBuilder.getModelKey()));
        }
    }

    /**
     * Same rule as the AnaConfigV2 overload; the two differ only in builder type.
     */
    private void upgradeSearchTag(AnalyticsConfigurationDO.Builder configBuilder) {
        final String configName = configBuilder.getName();
        if (!configBuilder.getSearchTagsList().contains(configName)) {
            configBuilder.addSearchTags(configName);
            successfullyUpdateMks.add(ModelKey.create(configBuilder.getModelKey()));
        }
    }

    /**
     * Shuts the config store and clears ConfigIndexerFactory's static state; main calls this after
     * both success and failure.
     */
    public void tearDown() {
        configStore.shutdown();

        ConfigIndexerFactory.clear();
    }

    /**
     * exitCode is read in finally, so the exit status reflects both failures recorded inside
     * upgradeAll and exceptions thrown from setup. The catch calls tearDown only if the upgrader
     * was constructed.
     */
    public static void main(final String[] args) {
        AnaConfigSearchTagUpdater upgrader = null;
        try {
            final ConfigStoreFactory.StoreType configStoreType = ConfigStoreFactory.StoreType.PSQL;
            final MetricStoreFactory.StoreType metricStoreType = MetricStoreFactory.StoreType.HBASE;
            final ResourceManager resourceManager = new ResourceManager(configStoreType, metricStoreType,
                    new ConfigurationLoader().getESConfig());
            final ConfigStore configStore = resourceManager.getConfigStore();
            final DataModel dataModel = resourceManager.getDataModel();
            final IndexOpsHelper indexOpsHelper = new IndexOpsHelper(dataModel, configStore,
                    ConfigIndexerFactory.getOrChangeLogIndexer(configStore));

            final AnalyticsStoreUtils storeUtils = new AnalyticsStoreUtils(configStore, indexOpsHelper,
                    resourceManager.getEsClient());
            upgrader = new AnaConfigSearchTagUpdater(configStore, storeUtils);
            upgrader.upgradeAll();
            upgrader.tearDown();
        } catch (Exception e) {
            logger.error("Error during adding name to search tags of thresholds and outliers ", e);
            if (upgrader != null) {
                upgrader.tearDown();
            }
            exitCode = 1;
        } finally {
            System.exit(exitCode);
        }
    }
}
