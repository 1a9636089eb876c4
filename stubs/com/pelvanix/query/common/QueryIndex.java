// Stand-in for the platform's com.pelvanix.query.common.QueryIndex: builds the Elasticsearch requests of the saved-query index.
package com.pelvanix.query.common;

import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.config.ESClient;

import java.util.HashMap;
import java.util.Map;

import org.elasticsearch.action.index.IndexRequest;

public class QueryIndex {
    public static final String SAVED_QUERY_INDEX = "saved_queries";

    private final ESClient esClient;

    private QueryIndex(ESClient esClient) {
        this.esClient = esClient;
    }

    public static QueryIndex instance(ESClient esClient) {
        return new QueryIndex(esClient);
    }

    /** The request that indexes one saved query, under the id of the object that saves it. */
    public IndexRequest getIndexSavedQueryRequest(int customerId, String owner, String query, ObjectType objectType,
            String name, String description, String modelKey) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("customerId", customerId);
        doc.put("owner", owner);
        doc.put("query", query);
        doc.put("objectType", objectType.getNumber());
        doc.put("name", name);
        doc.put("description", description);
        doc.put("modelKey", modelKey);
        return new IndexRequest(SAVED_QUERY_INDEX, "doc", modelKey).source(doc);
    }
}
