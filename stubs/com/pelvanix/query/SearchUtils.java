// Stand-in for the platform's com.pelvanix.query.SearchUtils: search over the entity store.
package com.pelvanix.query;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.query.runner.DocIds;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.InMemoryConfigStore;
import com.pelvanix.storage.metrics.MetricStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

    /** What a search found: the number of hits and their documents. */
    public static class QueryResult {
        public Long totalHits;
        private final DocIds docIds;

        public QueryResult(DocIds docIds) {
            this.docIds = docIds;
            this.totalHits = (long) DocIds.size(docIds);
        }

        public DocIds getDocIds() {
            return docIds;
        }
    }

    public static ListenableFuture<DocIds> queryResultToDocIds(ListenableFuture<QueryResult> result) {
        return Futures.transform(result, r -> r == null ? null : r.getDocIds(), MoreExecutors.directExecutor());
    }

    /**
     * Runs a query (quoted or not) over the customer's search-index documents (the store's searchIndex):
     * "TYPE [where PATH = VALUE|PATH is set [and ...]]"; TYPE is a type's singular name (or it plus "s"), PATH a
     * dotted path into the document's current _canonical JSON, VALUE optionally quoted.
     */
    public ListenableFuture<QueryResult> runSearch(int customerId, String query) {
        try {
            String text = query.trim().replaceAll("^'(.*)'$|^\"(.*)\"$", "$1$2");
            String[] parts = text.split("(?i)\\s+where\\s+", 2);
            String typeName = parts[0].trim().toLowerCase();
            Set<Integer> types = new HashSet<>();
            for (ObjectType type : dataModel.getAllObjectTypes()) {
                String singular = dataModel.getTypeInfo(type).getSingularName().toLowerCase();
                if (typeName.equals(singular) || typeName.equals(singular + "s")) {
                    dataModel.expandTypes(type).forEach(t -> types.add(t.getNumber()));
                }
            }
            if (types.isEmpty()) {
                throw new IllegalArgumentException("Unknown object type in query: " + query);
            }
            List<ModelKey> found = new ArrayList<>();
            List<Long> times = new ArrayList<>();
            for (Map.Entry<String, Long> doc : ((InMemoryConfigStore) configStore).getSearchIndex(customerId)
                    .entrySet()) {
                ModelKey mk = ModelKey.create(doc.getKey());
                if (types.contains(mk.getObjectType()) && (parts.length == 1 || matches(mk, parts[1]))) {
                    found.add(mk);
                    times.add(doc.getValue());
                }
            }
            return Futures.immediateFuture(new QueryResult(new DocIds(found, times)));
        } catch (Exception e) {
            return Futures.immediateFailedFuture(e);
        }
    }

    private boolean matches(ModelKey mk, String conditions) throws Exception {
        String value = configStore.getPropertyAt(new ConfigKey(mk.getCustomerId(), mk.getObjectType(),
                mk.getObjectId()), BaseCoreEntity.PropertyName._canonical.name(), Long.MAX_VALUE,
                ConfigStore.Indexable.NOINDEX).get();
        JsonNode doc = value == null ? null : CommonUtils.getObjectMapper().readTree(value);
        for (String condition : conditions.split("(?i)\\s+and\\s+")) {
            String[] sides = condition.split("(?i)\\s*=\\s*|\\s+is\\s+set\\s*$", 2);
            JsonNode node = doc;
            for (String field : sides[0].trim().split("\\.")) {
                node = node == null ? null : node.get(field);
            }
            if (node == null || node.isNull()) {
                return false;
            }
            if (condition.contains("=")
                    && !node.asText().equals(sides[1].trim().replaceAll("^'(.*)'$|^\"(.*)\"$", "$1$2"))) {
                return false;
            }
        }
        return true;
    }
}
