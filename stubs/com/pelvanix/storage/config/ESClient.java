// Stand-in for the platform's com.pelvanix.storage.config.ESClient: the config indexer's Elasticsearch client.
package com.pelvanix.storage.config;

import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.Client;
import org.elasticsearch.common.unit.TimeValue;

public class ESClient {
    private final Client client;

    public ESClient(Client client) {
        this.client = client;
    }

    public Client getClient() {
        return client;
    }

    /** Opens a scroll over the request's hits, kept alive loadFactor minutes, and returns its first page. */
    public SearchResponse startScanScroll(SearchRequest request, int loadFactor) {
        return client.search(request.scroll(TimeValue.timeValueMinutes(loadFactor))).actionGet();
    }

    public void closeScroll(String scrollId) {
        client.prepareClearScroll().addScrollId(scrollId).get();
    }
}
