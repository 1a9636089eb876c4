// Stand-in for the platform's com.pelvanix.grid.task.FdbCleaner: the retention pass of the FDB config store. It drops
// what is older than the retention (override, else the policy's) from the store's config versions, change log and
// audit events; the stand-in store keeps no flow records and no expiring key-values.
package com.pelvanix.grid.task;

import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.storage.FoundationCfg;
import com.pelvanix.storage.common.RetentionManager;
import com.pelvanix.storage.config.ESClient;
import com.pelvanix.storage.config.fdb.stores.FdbCfgStore;

import java.util.concurrent.TimeUnit;

public class FdbCleaner {
    private final FdbCfgStore store;
    private final RetentionManager retentionManager;
    private final Integer overrideRetentionDays;
    private final boolean dryRun;

    public FdbCleaner(FdbCfgStore store, RetentionManager retentionManager, Integer overrideRetentionDays,
            DataModel dataModel, ESClient esClient, int numWorkers, int workerIndex, boolean dryRun,
            FoundationCfg.CfgStoreCleanerCfg cfg) {
        this.store = store;
        this.retentionManager = retentionManager;
        this.overrideRetentionDays = overrideRetentionDays;
        this.dryRun = dryRun;
    }

    private long cutoff(int cid, long now) {
        int days = overrideRetentionDays != null ? overrideRetentionDays : retentionManager.getConfigRetentionDays(cid);
        return now - TimeUnit.DAYS.toMillis(days);
    }

    private void report(String what, int cid, int count) {
        System.out.println((dryRun ? "dry run: would remove " : "removed ") + count + " " + what + " of cid " + cid);
    }

    public void cleanConfig(int cid, long now) {
        report("config versions", cid, store.purgeVersionsBefore(cid, cutoff(cid, now), dryRun));
    }

    public void cleanFlows(int cid, long now) {
    }

    public void cleanChangeLogs(long now) {
        report("change-log entries", 0, store.purgeChangeLogBefore(cutoff(0, now), dryRun));
    }

    public void cleanAudit(int cid, long now) {
        report("audit events", cid, store.purgeAuditBefore(cid, cutoff(cid, now), dryRun));
    }

    public void cleanKv(int cid, long now) {
    }
}
