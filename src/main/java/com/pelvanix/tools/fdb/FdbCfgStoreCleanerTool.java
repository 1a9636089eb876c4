/*
 * Command-line entry point that runs one retention cleanup pass over the FDB-backed configuration
 * store for a single customer id. main checks the arguments and the required system properties,
 * then builds the tool. Its constructor wires an FdbCleaner to the store, a retention policy, the
 * data model and a search client. cleanup then runs with the current clock time, and any failure
 * prints a stack trace and usage and exits with status 1.
 */
package com.pelvanix.tools.fdb;

import com.pelvanix.common.Clock;
import com.pelvanix.grid.task.FdbCleaner;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.storage.FoundationCfg;
import com.pelvanix.storage.common.RetentionManager;
import com.pelvanix.storage.config.ConfigIndexerFactory;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.storage.config.fdb.stores.FdbCfgStore;

import javax.annotation.Nullable;

public class FdbCfgStoreCleanerTool {
    private final FdbCleaner cleaner;

    public FdbCfgStoreCleanerTool(final boolean dryRun, @Nullable Integer overrideRetentionDays)
            throws Exception {

        // The factory is asked for the PSQL store type and the result is cast to FdbCfgStore; if
        // another implementation comes back, the cast throws ClassCastException and main reports
        // usage and exits 1.
        final FdbCfgStore fdbCfgStore =
                (FdbCfgStore) ConfigStoreFactory
                        .getInstance()
                        .getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

        // Fixed batch and concurrency settings for the cleaner; the stripe length is 60 * 15 = 900
        // seconds.
        final FoundationCfg.CfgStoreCleanerCfg conf = FoundationCfg.CfgStoreCleanerCfg.newBuilder()
                .setEsBatchSize(500)
                .setTxBatchSize(2)
                .setTxConcurrency(5)
                .setStripeSecs(60 * 15)
                .setStripeSecs(60 * 15)
                .build();

        if ( overrideRetentionDays != null)
            System.out.println("using override retention days: " + overrideRetentionDays);

        cleaner = new FdbCleaner(fdbCfgStore,
                new RetentionManager(PolicyManager.loadFromSystemProperties(fdbCfgStore)),
                overrideRetentionDays, DataModelFactory.createFromResources(),
                ConfigIndexerFactory.getOrCreateEsClient(fdbCfgStore),
                1,
                0,
                dryRun,
                conf);
    }

    /**
     * Runs the cleaner stages in a fixed sequence with one shared timestamp, so each stage judges
     * age against the same instant. cleanChangeLogs takes no customer id, unlike the other stages.
     * An exception from any stage skips the remaining stages and propagates to main's catch.
     */
    private void cleanup(final int cid, final long now) {
        cleaner.cleanConfig(cid, now);
        cleaner.cleanFlows(cid, now);
        cleaner.cleanChangeLogs(now);
        cleaner.cleanAudit(cid, now);
        cleaner.cleanKv(cid, now);
    }

    public static void main(final String[] args) {
        // Both cid and dry_run are required; the retention override is optional.
        if (args.length < 2) {
            System.err.println("\n\nUsage: "+FdbCfgStoreCleanerTool.class.getCanonicalName()+" <cid> <dry_run> [override retention days] \n\n");
            System.exit(1);
        }

        try {
            final int cid = Integer.parseInt(args[0]);
            // Boolean.parseBoolean yields true only for "true" in any case, so any other text,
            // including a typo, runs a real cleanup rather than a dry run.
            final boolean dryRun = Boolean.parseBoolean(args[1]);
            // A non-numeric cid or override throws NumberFormatException, which the catch below
            // turns into usage output and exit 1.
            final Integer overrideRetentionDays = args.length < 3 ? null : Integer.parseInt(args[2]);

            // Verify the system properties policy.config.path,postgres.configuration,
            if (overrideRetentionDays == null &&
                    System.getProperty("policy.config.path", "").isEmpty()) {
                // The policy path is demanded only when no retention override is given.
                System.err.println("specify the system property 'policy.config.path': -Dpolicy.config.path=/home/ubuntu/build-target/launcher/policy");
                System.exit(1);
            }
            // The postgres configuration property is required in every case.
            if (System.getProperty("postgres.configuration", "").isEmpty()) {
                System.err.println("specify the system property 'postgres.configuration': -Dpostgres.configuration=/home/ubuntu/build-target/launcher/postgres.configuration");
                System.exit(1);
            }

            // The timestamp is read once here and passed to every cleanup stage.
            new FdbCfgStoreCleanerTool(dryRun, overrideRetentionDays).cleanup(cid, Clock.instance().getCurrentTimeMillis());
        } catch (final Exception e) {
            e.printStackTrace();
            System.err.println("\n\nUsage: "+FdbCfgStoreCleanerTool.class.getCanonicalName()+" <cid> <dry_run> [override retention days] \n\n");
            System.exit(1);
        }

        // terminate forcefully
        System.exit(0);
    }
}
