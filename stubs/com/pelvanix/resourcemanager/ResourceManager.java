// Stand-in for the platform's com.pelvanix.resourcemanager.ResourceManager: hands out the stores a tool works on.
package com.pelvanix.resourcemanager;

import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.storage.ESIndexerConfig;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.storage.metrics.MetricStore;
import com.pelvanix.storage.metrics.MetricStoreFactory;

import org.elasticsearch.client.Client;

public class ResourceManager {
    private final ConfigStoreFactory.StoreType configStoreType;
    private final MetricStoreFactory.StoreType metricStoreType;
    private final ESIndexerConfig esConfig;
    private DataModel dataModel;

    public ResourceManager(ConfigStoreFactory.StoreType configStoreType, MetricStoreFactory.StoreType metricStoreType,
            ESIndexerConfig esConfig) {
        this.configStoreType = configStoreType;
        this.metricStoreType = metricStoreType;
        this.esConfig = esConfig;
    }

    public ConfigStore getConfigStore() {
        return ConfigStoreFactory.getInstance().getOrCreateStore(configStoreType);
    }

    public synchronized DataModel getDataModel() {
        if (dataModel == null) {
            dataModel = DataModelFactory.createFromResources();
        }
        return dataModel;
    }

    public Schema getSchema() {
        return new Schema();
    }

    public MetricStore getMetricStore() {
        return MetricStoreFactory.getInstance().getOrCreateStore(metricStoreType,
                PolicyManager.loadFromSystemProperties(getConfigStore()));
    }

    /** No Elasticsearch server is reachable from this stand-in. */
    public Client getEsClient() {
        throw new UnsupportedOperationException(String.format(
                "No Elasticsearch client for %s:%d in the stand-in platform", esConfig.getHost(), esConfig.getPort()));
    }
}
