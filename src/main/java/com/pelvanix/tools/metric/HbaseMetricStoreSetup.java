/*
 * Takes no arguments. Settings come from a policy manager loaded from system properties, which
 * yields the HBase metric store configuration shared by the bucketer and the setup object.
 */
package com.pelvanix.tools.metric;

import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.storage.HbaseMetricStoreConfig;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.storage.metrics.HBaseMetricStoreBucketer;
import com.pelvanix.storage.metrics.admin.MetricStoreSetup;

/**
 * Updates the column families of the metric store and triggers major compactions.
 */
public class HbaseMetricStoreSetup {

    public static void main(String [] args) throws Exception {
        if (args.length != 0) {
            System.err.println("usage: HbaseMetricStoreSetup");
            System.exit(1);
        }
        PolicyManager policyManager = PolicyManager.loadFromSystemProperties(ConfigStoreFactory.StoreType.PSQL);
        HbaseMetricStoreConfig metricStoreConfig = (new ConfigurationLoader()).getMetricStoreConfig(policyManager);
        final MetricStoreSetup setup =
                new MetricStoreSetup(new HBaseMetricStoreBucketer(metricStoreConfig), metricStoreConfig, DataModelFactory.createFromResources());

        try {
            // Column families are updated before compactions are triggered; the setup is closed
            // even if either step throws, and status 0 is reached only when both succeed.
            setup.updateColumnFams();
            setup.triggerMajorCompactions();
        } finally {
            setup.close();
        }
        System.exit(0);
    }
}
