// Stand-in for the platform's com.pelvanix.query.runner.EsSearchRequestBuilder: an Elasticsearch request for a query.
package com.pelvanix.query.runner;

import java.util.List;

import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.builder.SearchSourceBuilder;

public class EsSearchRequestBuilder {
    /** Minutes a scroll over this request is kept alive. */
    private static final int LOAD_FACTOR = 1;
    private final String query;
    private final List<String> projections;
    private final int batchSize;

    public EsSearchRequestBuilder(String query, List<String> projections, int batchSize) {
        this.query = query;
        this.projections = projections;
        this.batchSize = batchSize;
    }

    /** The customer's documents matching the query text, with the projected fields, batchSize hits a page. */
    public SearchRequest build(int customerId, boolean scroll) {
        SearchSourceBuilder source = new SearchSourceBuilder()
                .query(QueryBuilders.boolQuery().filter(QueryBuilders.termQuery("customerId", customerId))
                        .must(QueryBuilders.queryStringQuery(query)))
                .fetchSource(projections.toArray(new String[0]), null)
                .size(batchSize);
        return new SearchRequest(String.valueOf(customerId)).source(source);
    }

    public int getLoadFactor() {
        return LOAD_FACTOR;
    }
}
