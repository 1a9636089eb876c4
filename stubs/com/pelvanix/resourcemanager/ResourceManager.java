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
    private ConfigStore configStore;
    private MetricStore metricStore;
    private Client esClient;

    public ResourceManager(ConfigStoreFactory.StoreType configStoreType, MetricStoreFactory.StoreType metricStoreType,
            ESIndexerConfig esConfig) {
        this.configStoreType = configStoreType;
        this.metricStoreType = metricStoreType;
        this.esConfig = esConfig;
    }

    /** Works on the given stores and client. */
    public ResourceManager(ConfigStore configStore, MetricStore metricStore, Client esClient) {
        this((ConfigStoreFactory.StoreType) null, null, null);
        this.configStore = configStore;
        this.metricStore = metricStore;
        this.esClient = esClient;
    }

    public ConfigStore getConfigStore() {
        return configStore != null ? configStore : ConfigStoreFactory.getInstance().getOrCreateStore(configStoreType);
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
        return metricStore != null ? metricStore : MetricStoreFactory.getInstance().getOrCreateStore(metricStoreType,
                PolicyManager.loadFromSystemProperties(getConfigStore()));
    }

    /**
     * A client for the configured Elasticsearch node. No server can be had here, so, like a transport client with
     * no reachable node, every request fails with NoNodeAvailableException (search itself goes through the
     * stand-in SearchUtils).
     */
    public Client getEsClient() {
        if (esClient != null) {
            return esClient;
        }
        String node = esConfig.getHost() + ":" + esConfig.getPort();
        return (Client) java.lang.reflect.Proxy.newProxyInstance(Client.class.getClassLoader(),
                new Class<?>[] {Client.class}, (proxy, method, args) -> {
                    if (method.getName().equals("close")) {
                        return null;
                    }
                    if (method.getName().equals("toString")) {
                        return "Client[" + node + "]";
                    }
                    if (method.getName().equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    // Every other Client method also throws here, including ones such as
                    // settings() or admin() that an Elasticsearch TransportClient answers without
                    // contacting a node.
                    throw new org.elasticsearch.client.transport.NoNodeAvailableException(
                            "None of the configured nodes are available: [" + node + "]");
                });
    }
}
