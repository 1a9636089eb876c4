// Stand-in for the platform's com.pelvanix.query.SearchUtils: search over the entity store.
package com.pelvanix.query;

import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.metrics.MetricStore;

import org.elasticsearch.client.Client;

public class SearchUtils {
    private final DataModel dataModel;
    private final Schema schema;
    private final ConfigStore configStore;
    private final MetricStore metricStore;
    private final Client esClient;
    private final boolean useCache;

    public SearchUtils(DataModel dataModel, Schema schema, ConfigStore configStore, MetricStore metricStore,
            Client esClient, boolean useCache) {
        this.dataModel = dataModel;
        this.schema = schema;
        this.configStore = configStore;
        this.metricStore = metricStore;
        this.esClient = esClient;
        this.useCache = useCache;
    }
}
