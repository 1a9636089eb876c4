/*
 * Erases every timestamped canonical version of each customer's Veriflow snapshot object in the
 * config store and returns how many were removed. For each customer it resolves the snapshot model
 * key and lists its canonical timestamps using a default-constructed TimeSeriesFilter. It then
 * erases those versions one at a time, waiting on each erase before starting the next.
 */
package com.pelvanix.tools;

import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.fdb.stores.FdbCfgStore;
import com.pelvanix.storage.utils.VfSnapshotUtils;
import com.pelvanix.tools.commands.framework.CommandUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.pelvanix.model.core.BaseCoreEntity.PropertyName._canonical;

/**
 * This is used to delete all snapshots in veriflow
 */
public class VeriflowSnapshotDeleter {
    private static final Logger logger = LoggerFactory.getLogger(VeriflowSnapshotDeleter.class);

    public static int cleanup(FdbCfgStore configStore) throws Exception {
        Iterable<Integer> cids = configStore.getCustomerStore().listCustomers().get();
        int deletedSnapshotCount = 0;
        TimeSeriesFilter allTimes = new TimeSeriesFilter();
        for (Integer cid : cids) {
            logger.debug("Cleaning up for customer {} ", cid);
            ModelKey snapMk = VfSnapshotUtils.getSnapshotMk(cid, configStore);
            ConfigKey configKey = new ConfigKey(cid, snapMk.getObjectType(), snapMk.getObjectId());
            List<Long> timestamps = CommandUtils.getTimestamps(configStore, snapMk, _canonical.name(), allTimes);
            // get() blocks on each erase, so a failure stops the run with earlier versions already
            // gone and later ones untouched.
            for (Long snapshotTs : timestamps) {
                configStore.eraseNode(configKey, _canonical.name(), snapshotTs).get();
            }
            logger.info("Cleaned up {} snapshots for customer {} ", timestamps.size(), cid);
            // The total counts the timestamps found; for example, 3 for one customer and 2 for
            // another returns 5.
            deletedSnapshotCount += timestamps.size();
        }
        return deletedSnapshotCount;
    }

    public static void main(String[] args) throws Exception {
        // The store returned for PSQL must be an FdbCfgStore, or the cast throws
        // ClassCastException; the returned count is discarded.
        FdbCfgStore configStore = (FdbCfgStore) ConfigStoreFactory.getInstance().getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL);
        cleanup(configStore);
    }
}
