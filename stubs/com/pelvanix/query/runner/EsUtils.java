// Stand-in for the platform's com.pelvanix.query.runner.EsUtils: turns a search query into an Elasticsearch request.
package com.pelvanix.query.runner;

import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ESClient;
import com.pelvanix.storage.metrics.MetricStore;

import java.util.List;

public class EsUtils {
    public static EsSearchRequestBuilder getESSearchRequest(int customerId, String query, List<String> projections,
            int batchSize, DataModel dataModel, QueryResultLoader loader, ESClient esClient, MetricStore metricStore,
            ConfigStore configStore, Schema schema) {
        return new EsSearchRequestBuilder(query, projections, batchSize);
    }
}
