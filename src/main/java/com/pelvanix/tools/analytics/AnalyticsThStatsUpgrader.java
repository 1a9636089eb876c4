/*
 * Converts every stored Th stat of object type TH_STAT_OT for every customer from two parallel
 * lists (bucket model keys and entities) into one list of per-bucket entity records, then writes
 * each converted stat back. upgradeAllStats lists the customers, fetches each customer's stats and
 * passes them one by one to upgradeStat. upgradeStat parses the stat, asks doesStatNeedUpgrade
 * whether to convert it, builds the new form with getUpgradedStatBuilder and stores it. The
 * instance's counters and failed-key set, plus the static exitCode, gather the results that main
 * logs and passes to System.exit.
 */
package com.pelvanix.tools.analytics;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.protobuf.InvalidProtocolBufferException;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denorm.DenormEntity;
import com.pelvanix.model.denormalized.AnaBucketEntityDO;
import com.pelvanix.model.denormalized.AnaStatsV2;
import com.pelvanix.model.denormalized.ReferenceDO;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalyticsThStatsUpgrader {

    private static final Logger logger = LoggerFactory.getLogger(AnalyticsThStatsUpgrader.class);

    private final ConfigStore configStore;

    /**
     * Object type handed to retrieveAllAtAsync to choose which denormalized objects are read;
     * every stat this tool handles is of this one type.
     */
    private final int TH_STAT_OT = 574;

    /**
     * Keys whose parse or store failed; they are logged together at the end, and the set's size is
     * the Failed figure in the summary.
     */
    private final Set<ModelKey> failedUpdateMks = new HashSet<>();

    private int updateSuccessCount = 0;
    private int totalStats = 0;
    /**
     * Static so that main can read it after the run; any fetch, parse, store or top-level failure
     * sets it to 1, and main always exits with it.
     */
    private static int exitCode = 0;

    AnalyticsThStatsUpgrader(ConfigStore configStore) {
        this.configStore = configStore;
    }

    @VisibleForTesting
    void upgradeAllStats() throws ExecutionException, InterruptedException {
        // get cids
        Iterable<Integer> cids = configStore.getCustomerStore().listCustomers().get();
        String denormPropertyName = BaseCoreEntity.PropertyName._denorm.name();
        // One timestamp is taken for the whole run, so every customer's fetch reads stats as of
        // the same instant.
        long now = Clock.instance().getCurrentTimeMillis();
        logger.info("Doing upgrade of Ana Th Stats at {}", now);

        for (int cid : cids) {
            Iterable<DenormEntity> stats;
            try {
                stats = ConfigStoreUtils.retrieveAllAtAsync(configStore,
                        denormPropertyName, TH_STAT_OT, DenormEntity.class, now, cid).get();
            } catch (InterruptedException | ExecutionException e) {
                exitCode = 1;
                logger.error("Error during fetching stat objects from config store for cid {}", cid, e);
                // Only this customer is skipped; the rest are still processed, and the failure
                // shows only in the log and the exit code.
                continue;
            }
            for (DenormEntity statEntity : CollectionUtils.emptyIfNull(stats)) {
                upgradeStat(statEntity);
            }
        }
        if (!failedUpdateMks.isEmpty()) {
            logger.error("Th stat upgrade failed for mks: {}", failedUpdateMks);
        }
        logger.info("Finished upgrade of Ana Th Stats at {}", now);
        logger.info("\nUpgrade threshold stats statistics:\nTotal = {}\nFailed = {}\nSuccess = {}", totalStats, failedUpdateMks.size(), updateSuccessCount);
    }

    private void upgradeStat(DenormEntity statEntity) {
        // Counted before the null check, so Total also includes null entries and stats that need
        // no upgrade, which land in neither Failed nor Success; for example, Total 10 with Failed
        // 2 and Success 5 leaves 3 skipped.
        totalStats++;
        if (statEntity == null) {
            return;
        }
        ModelKey statMk = statEntity.getModelKey();
        AnaStatsV2 oldStat;
        try {
            AnaStatsV2.Builder statBuilder = AnaStatsV2.newBuilder();
            oldStat = statBuilder.mergeFrom(statEntity.getMessage().toByteArray()).build();
        } catch (InvalidProtocolBufferException e) {
            logger.error("Invalid stat object for mk {}", statMk);
            exitCode = 1;
            failedUpdateMks.add(statMk);
            return;
        }

        // Converted stats have no bucket mks left, so a rerun skips them and the tool can be run
        // again after a partial failure.
        if (!doesStatNeedUpgrade(oldStat)) {
            return;
        }

        logger.info("Upgrading stat for ModelKey {}", statMk);
        AnaStatsV2.Builder newStatBuilder = getUpgradedStatBuilder(oldStat);

        // store each new stat in config store
        try {
            ConfigStoreUtils.storeDenormObject(configStore, statMk, newStatBuilder.build(), 0L);
            updateSuccessCount++;
        } catch (Exception e) {
            failedUpdateMks.add(statMk);
            exitCode = 1;
            logger.error("Error during storing stat for model key {}", statMk, e);
        }
    }

    /**
     * Pairs entity i with bucket mk i, so entities [e0, e1] with mks [mkA, mkB] add
     * {bucketId=id(mkA), entities=[e0]} and {bucketId=id(mkB), entities=[e1]}; two entities in the
     * same bucket give two records with the same bucket id, and any existing bucket entities are
     * kept.
     */
    private AnaStatsV2.Builder getUpgradedStatBuilder(@Nonnull AnaStatsV2 oldStat) {
        AnaStatsV2.Builder statBuilder = oldStat.toBuilder();
        List<AnaBucketEntityDO> anaBucketEntityDOList = new ArrayList<>();
        for (int i = 0; i < oldStat.getEntitiesCount(); i++) {
            ReferenceDO entity = oldStat.getEntities(i);
            long bid = ModelKey.create(oldStat.getBucketMks(i)).getObjectId();
            anaBucketEntityDOList.add(AnaBucketEntityDO.newBuilder().setBucketId(bid).addEntities(entity).build());
        }
        statBuilder.addAllBucketEntities(anaBucketEntityDOList);
        // Both old lists are cleared so that the stored stat reports zero bucket mks and is
        // skipped on later runs.
        statBuilder.clearEntities();
        statBuilder.clearBucketMks();
        return statBuilder;
    }

    private boolean doesStatNeedUpgrade(AnaStatsV2 stat) {
        // A count mismatch throws IllegalArgumentException, which upgradeStat does not catch, so
        // it propagates to main and stops the run with exit code 1.
        Preconditions.checkArgument(stat.getBucketMksCount() == stat.getEntitiesCount(),
                "count(BucketMks) != count(Entities) for stat mk " + stat.getModelKey());
        return stat.getBucketMksCount() > 0;
    }

    public void tearDown() {
        configStore.shutdown();
    }

    /**
     * Builds a PSQL-backed store, runs the upgrade and shuts the store down on either path;
     * System.exit runs in finally, so the exit code reflects any failure recorded during the run.
     */
    public static void main(String[] args) {

        AnalyticsThStatsUpgrader upgrader = null;
        try {
            ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(
                    ConfigStoreFactory.StoreType.PSQL);

            upgrader = new AnalyticsThStatsUpgrader(configStore);
            upgrader.upgradeAllStats();
            upgrader.tearDown();
        } catch (Exception e) {
            logger.error("Error during upgrading stats ", e);
            if (upgrader != null) {
                upgrader.tearDown();
            }
            exitCode = 1;
        } finally {
            System.exit(exitCode);
        }
    }
}
