/*
 * Command-line entry point that runs a DeleteOrphanPathsAnchorEntities cleanup across every listed
 * customer. main validates a batch size and a sleep time, then execute builds the cleaner's inputs
 * and calls cleanup. Those inputs are an uncached PSQL config store, scan connections from the
 * Postgres settings, all customer ids and a marker file path. The boolean result is logged.
 */
package com.pelvanix.tools;

import com.google.common.collect.Lists;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.storage.PostgresConfigStoreConfig;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.DBUtils;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;

public class OrphanPathsAnchorEntityCleaner
{
    private static final Logger logger = LoggerUtils.getLogger(OrphanPathsAnchorEntityCleaner.class);

    public static void main(final String[] args)
    {
        LogManager.getRootLogger().setLevel(Level.INFO);
        // Exactly two arguments are required, and both must parse as integers greater than zero; a
        // non-numeric value makes Integer.parseInt throw before any store is touched.
        if (args.length != 2)
        {
            throw new IllegalArgumentException("missing args: <batchsize> <sleepTimeMs>");
        }
        int batchSize = Integer.parseInt(args[0]);
        if (batchSize <= 0)
        {
            throw new IllegalArgumentException("batchsize must be a +ve no");
        }
        int sleepTimeMs = Integer.parseInt(args[1]);
        if (sleepTimeMs <= 0)
        {
            throw new IllegalArgumentException("sleepTimeMs must be a +ve no");
        }
        execute(batchSize, sleepTimeMs);
    }

    private static void execute(final int batchSize, final int sleepTimeMs)
    {
        try{
            String markerFile = "/home/ubuntu/build-target/deployment/.pae_cleanup";
            ConfigStoreFactory.StoreType cfgStoreType = ConfigStoreFactory.StoreType.PSQL;
            // Uses the uncached store variant, unlike the test helper, which uses
            // getOrCreateStore.
            ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateUncachedStore(cfgStoreType);
            ConfigurationLoader loader = new ConfigurationLoader();
            PostgresConfigStoreConfig dbConfig = loader.getPostgresConfig();
            ArrayList<DataSource> serverConnections = DBUtils.createConnectionsForScan(dbConfig.getDbConfig());
            ConfigStore.CustomerStore customerStore = configStore.getCustomerStore();
            // Every customer returned by the customer store is passed, not a single one.
            List<Integer> customerIds = Lists.newArrayList(customerStore.listCustomers().get().iterator());

            DeleteOrphanPathsAnchorEntities cleaner = new DeleteOrphanPathsAnchorEntities(serverConnections, configStore, customerIds, batchSize, sleepTimeMs, markerFile);
            boolean result = cleaner.cleanup();
            logger.info("Cleanup completed successfully: {}" , result);
        }catch (Exception e)
        {
            // Any failure while building inputs or cleaning is logged with its stack trace and
            // rethrown unchecked, so main ends abnormally instead of returning.
            logger.error("Cleanup failed: {}", e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

}
