// Stand-in for the platform's com.pelvanix.SaasListener.config.datasource.common.DataSourceStoreAdaptor: stores data sources and publishes their changes.
package com.pelvanix.SaasListener.config.datasource.common;

import com.pelvanix.SaasListener.config.infra.CustomerIdService;
import com.pelvanix.SaasListener.config.utils.DPConnectionConfigUtils;
import com.pelvanix.SaasListener.config.infra.InfraChangeEventsPublisher;
import com.pelvanix.SaasListener.config.infra.NodeStorageAdaptor;
import com.pelvanix.infra.NodeIdService;
import com.pelvanix.saasrpc.interfaces.DataSourceConfiguration;
import com.pelvanix.storage.config.ConfigStore;

public class DataSourceStoreAdaptor {
    public DataSourceStoreAdaptor(ConfigStore configStore, CustomerIdService customerIdService, NodeIdService nodeIdService,
            NodeStorageAdaptor nodeStorageAdaptor, InfraChangeEventsPublisher publisher) {
        this.configStore = configStore;
    }

    private final ConfigStore configStore;

    /** Key (of the customer) of a stored data source: its configuration as thrift JSON. */
    static String dataSourceKey(String dpId) {
        return "DataSource:" + dpId;
    }

    /** The stored configuration of the data source; fails when there is none. */
    public DataSourceConfiguration getDataSource(int customerId, String dpId, long time) throws Exception {
        String value = configStore.getKeyValStore().get(customerId, dataSourceKey(dpId)).get();
        if (value == null) {
            throw new IllegalArgumentException("No data source " + dpId + " for customer " + customerId);
        }
        DataSourceConfiguration config = new DataSourceConfiguration();
        DPConnectionConfigUtils.deserializeDataSourceConfig(value, config);
        return config;
    }

    /** Stores the configuration under its "dpId" entry. */
    public void saveDataSource(int customerId, DataSourceConfiguration config, long time) throws Exception {
        String dpId = DPConnectionConfigUtils.getDPValue(config, "dpId");
        if (dpId == null) {
            throw new IllegalArgumentException("The data source configuration has no dpId");
        }
        configStore.getKeyValStore().set(customerId, dataSourceKey(dpId),
                DPConnectionConfigUtils.serializeDataSourceConfig(config), Long.MAX_VALUE).get();
    }

    public void deleteDataSource(int customerId, String dpId, long time) throws Exception {
        getDataSource(customerId, dpId, time);
        configStore.getKeyValStore().delete(customerId, dataSourceKey(dpId)).get();
    }
}
