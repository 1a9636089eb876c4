/*
 * Creates the metric-store HBase tables named on the command line, in argument order. It uses
 * store settings from a policy manager loaded from system properties and the data model built from
 * resources.
 */
package com.pelvanix.tools.metric;

import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.storage.HbaseMetricStoreConfig;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.storage.metrics.HBaseMetricStoreBucketer;
import com.pelvanix.storage.metrics.admin.MetricStoreSetup;

public class HBaseSetupTables {

    public static void main(String [] args) throws Exception {
        if (args.length == 0) {
            System.err.println("Usage: com.pelvanix.tools.metrics.HBaseSetupTables table1 [table2 ...]");
            System.exit(1);
        }
        PolicyManager policyManager = PolicyManager.loadFromSystemProperties(ConfigStoreFactory.StoreType.PSQL);
        HbaseMetricStoreConfig metricStoreConfig = (new ConfigurationLoader()).getMetricStoreConfig(policyManager);
        final MetricStoreSetup setup =
                new MetricStoreSetup(new HBaseMetricStoreBucketer(metricStoreConfig), metricStoreConfig, DataModelFactory.createFromResources());

        // If a table setup throws, the later tables are skipped, the setup is still closed, and
        // the exception leaves main before the exit with status 0.
        try {
            for (String arg: args) {
                setup.setupTable(arg);
            }
        } finally {
            setup.close();
        }
        System.exit(0);
    }
}
