// Stand-in for the platform's com.pelvanix.query.runner.QueryResultLoader: loads the stores' data behind search hits.
package com.pelvanix.query.runner;

import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.metrics.MetricStore;

import org.elasticsearch.client.Client;

public class QueryResultLoader {
    private final Client esClient;
    private final MetricStore metricStore;
    private final ConfigStore configStore;
    private final DataModel dataModel;
    private final Schema schema;

    public QueryResultLoader(com.pelvanix.storage.config.ESClient esClient, MetricStore metricStore, ConfigStore configStore,
            DataModel dataModel, Schema schema) {
        this(esClient.getClient(), metricStore, configStore, dataModel, schema);
    }

    public QueryResultLoader(Client esClient, MetricStore metricStore, ConfigStore configStore, DataModel dataModel,
            Schema schema) {
        this.esClient = esClient;
        this.metricStore = metricStore;
        this.configStore = configStore;
        this.dataModel = dataModel;
        this.schema = schema;
    }
}
