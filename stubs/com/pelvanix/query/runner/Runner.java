// Stand-in for the platform's com.pelvanix.query.runner.Runner: runs a parsed search for a customer.
package com.pelvanix.query.runner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.query.parser.QueryContext;
import com.pelvanix.query.parser.QuerySemantics;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ESClient;
import com.pelvanix.storage.metrics.MetricStore;

public class Runner {
    private final int customerId;
    private final QuerySemantics qs;
    private final SearchUtils searchUtils;

    public Runner(int customerId, ESClient esClient, MetricStore metricStore, ConfigStore configStore,
            DataModel dataModel, Schema schema, Object cache, QuerySemantics qs, Object listener, QueryContext context) {
        this.customerId = customerId;
        this.qs = qs;
        this.searchUtils = new SearchUtils(dataModel, schema, configStore, metricStore, null, false);
    }

    /** Runs the parsed query (the SearchUtils stand-in's grammar) over the store's search index. */
    public ListenableFuture<QueryNode.QueryNodeResult> execute() {
        return Futures.transform(searchUtils.runSearch(customerId, qs.query),
                r -> new QueryNode.QueryNodeResult(r.getDocIds()), MoreExecutors.directExecutor());
    }
}
