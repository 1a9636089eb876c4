// Stand-in for the platform's com.pelvanix.storage.metrics.admin.MetricStoreSetup: creates and maintains the metric store's HBase tables.
package com.pelvanix.storage.metrics.admin;

import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.storage.HbaseMetricStoreConfig;
import com.pelvanix.storage.metrics.HBaseMetricStoreBucketer;
import com.pelvanix.storage.metrics.HBaseUtils;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.HColumnDescriptor;
import org.apache.hadoop.hbase.HTableDescriptor;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Admin;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.ConnectionFactory;

import java.io.IOException;

/** Talks to the HBase named by the config (its ZooKeeper quorum); every table has one family per time bucket. */
public class MetricStoreSetup {
    private final HBaseMetricStoreBucketer bucketer;
    private final HbaseMetricStoreConfig config;
    private final DataModel dataModel;
    private Connection connection;

    public MetricStoreSetup(HBaseMetricStoreBucketer bucketer, HbaseMetricStoreConfig config, DataModel dataModel) {
        this.bucketer = bucketer;
        this.config = config;
        this.dataModel = dataModel;
    }

    private Admin admin() throws IOException {
        if (connection == null) {
            Configuration conf = HBaseConfiguration.create();
            conf.set("hbase.zookeeper.quorum", config.zkQuorum);
            conf.setInt("hbase.zookeeper.property.clientPort", config.zkPort);
            // With one client retry and no ZooKeeper recovery retries, an unreachable quorum fails
            // quickly instead of waiting.
            conf.setInt("hbase.client.retries.number", 1);
            conf.setInt("zookeeper.recovery.retry", 0);
            connection = ConnectionFactory.createConnection(conf);
        }
        // The connection is made once and kept until close, while each call gets a new Admin that
        // its caller closes.
        return connection.getAdmin();
    }

    private HColumnDescriptor family(int id) {
        // The TTL is in seconds: ttlDays 30 gives 30 * 86400 = 2592000.
        return new HColumnDescriptor(HBaseUtils.toCFBytes(id)).setTimeToLive(config.ttlDays * 86400);
    }

    /** Creates the table with its column families unless it exists. */
    public void setupTable(String table) throws IOException {
        try (Admin admin = admin()) {
            TableName name = TableName.valueOf(table);
            if (admin.tableExists(name)) {
                System.out.println("Table " + table + " exists");
                return;
            }
            HTableDescriptor descriptor = new HTableDescriptor(name);
            for (int id = 0; id < bucketer.numColumnFamilies(); id++) {
                descriptor.addFamily(family(id));
            }
            admin.createTable(descriptor);
            System.out.println("Created table " + table);
        }
    }

    /** Adds missing families to, and sets the TTL of, each configured table. */
    public void updateColumnFams() throws IOException {
        try (Admin admin = admin()) {
            for (String table : config.tables) {
                HTableDescriptor descriptor = admin.getTableDescriptor(TableName.valueOf(table));
                for (int id = 0; id < bucketer.numColumnFamilies(); id++) {
                    if (descriptor.hasFamily(HBaseUtils.toCFBytes(id))) {
                        admin.modifyColumn(descriptor.getTableName(), family(id));
                    } else {
                        admin.addColumn(descriptor.getTableName(), family(id));
                    }
                }
            }
        }
    }

    public void triggerMajorCompactions() throws IOException {
        try (Admin admin = admin()) {
            for (String table : config.tables) {
                admin.majorCompact(TableName.valueOf(table));
            }
        }
    }

    public void close() throws IOException {
        if (connection != null) {
            connection.close();
        }
    }
}
