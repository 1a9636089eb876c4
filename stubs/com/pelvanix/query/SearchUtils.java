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
import com.pelvanix.query.runner.QueryNode;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.BaseConfigStore;
import com.pelvanix.storage.metrics.MetricStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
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
    private int maxHitsFetchMk = Integer.MAX_VALUE;
    private int maxHitsNoMkPerShard = Integer.MAX_VALUE;

    /** A search that finds more documents than this fails. */
    public void setMaxHitsFetchMk(int maxHitsFetchMk) {
        this.maxHitsFetchMk = maxHitsFetchMk;
    }

    /** The per-shard cap of searches that fetch no model keys (one shard here). */
    public void setMaxHitsNoMkPerShard(int maxHitsNoMkPerShard) {
        this.maxHitsNoMkPerShard = maxHitsNoMkPerShard;
    }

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
        /** The groups of a "group by" query; null for other queries. */
        public QueryNode.GroupByResult groupByResult;
        /** The values of an aggregate query ("FN(METRIC) of ..."), by the query; null for other queries. */
        public Map<String, com.pelvanix.query.runner.AggregateSeries.Data> aggregates;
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
     * "[PROP,PROP,... of ][open ]TYPE [where PROP = VALUE|PROP in (VALUE, ...)|PROP is set [and ...]] [group by PROP]".
     * TYPE is a type's singular name (or it plus "s"). PROP is a display name that the data model's search properties
     * map to paths for the type (any of them may hold the value), else a dotted path into the document's current
     * _canonical JSON (arrays walked, references followed to their entities). VALUE, optionally quoted, is compared
     * ignoring case; a CIDR VALUE also matches the addresses (and smaller subnets) inside it. A leading "PROP,... of"
     * projects those properties: their values come with each document, a reference as its model key, with
     * PROP.modelKey and PROP.name. "open" keeps only events with no close time. "group by PROP" counts the documents
     * per value of PROP (a reference as a LiteReference).
     */
    public ListenableFuture<QueryResult> runSearch(int customerId, String query) {
        try {
            String text = query.trim().replaceAll("^'(.*)'$|^\"(.*)\"$", "$1$2");
            String[] projection = text.split("(?i)\\s+of\\s+", 2);
            List<String> projected = new ArrayList<>();
            if (projection.length == 2 && !projection[0].trim().contains(" ")) {
                projected.addAll(Arrays.asList(projection[0].trim().split(",")));
                text = projection[1];
            }
            String[] grouped = text.split("(?i)\\s+group\\s+by\\s+", 2);
            text = grouped[0];
            String[] parts = text.split("(?i)\\s+where\\s+", 2);
            String typeName = parts[0].trim().toLowerCase();
            boolean openOnly = typeName.startsWith("open ");
            typeName = openOnly ? typeName.substring(5).trim() : typeName;
            Set<Integer> types = new HashSet<>();
            Map<String, List<String>> properties = new HashMap<>();
            for (ObjectType type : dataModel.getAllObjectTypes()) {
                String singular = dataModel.getTypeInfo(type).getSingularName().toLowerCase();
                if (typeName.equals(singular) || typeName.equals(singular + "s")) {
                    for (ObjectType t : dataModel.expandTypes(type)) {
                        types.add(t.getNumber());
                        dataModel.getSearchProperties(t).forEach((name, paths) ->
                                properties.computeIfAbsent(name, n -> new ArrayList<>()).addAll(paths));
                    }
                }
            }
            if (types.isEmpty()) {
                throw new IllegalArgumentException("Unknown object type in query: " + query);
            }
            List<ModelKey> found = new ArrayList<>();
            List<Long> times = new ArrayList<>();
            List<Map<String, Set<String>>> fields = new ArrayList<>();
            Map<String, QueryNode.GroupByResult.Entry> groups = new java.util.LinkedHashMap<>();
            for (Map.Entry<String, Long> doc : ((BaseConfigStore) configStore).getSearchIndex(customerId)
                    .entrySet()) {
                ModelKey mk = ModelKey.create(doc.getKey());
                if (types.contains(mk.getObjectType()) && (parts.length == 1 || matches(mk, parts[1], properties))
                        && (!openOnly || com.pelvanix.programs.events.EventManager.isOpen(canonical(mk)))) {
                    found.add(mk);
                    times.add(doc.getValue());
                    fields.add(projectedValues(mk, projected, properties));
                    if (grouped.length == 2) {
                        group(groups, propertyNodes(canonical(mk), grouped[1].trim(), properties));
                    }
                }
            }
            if (found.size() > Math.min(maxHitsFetchMk, maxHitsNoMkPerShard)) {
                throw new IllegalStateException("Search hits " + found.size() + " exceed the limit for: " + query);
            }
            QueryResult result = new QueryResult(new DocIds(found, times, fields));
            if (grouped.length == 2) {
                result.groupByResult = new QueryNode.GroupByResult();
                result.groupByResult.entries = new ArrayList<>(groups.values());
            }
            return Futures.immediateFuture(result);
        } catch (Exception e) {
            return Futures.immediateFailedFuture(e);
        }
    }

    /** Counts one document under each distinct value it has (a reference as its model key). */
    private static void group(Map<String, QueryNode.GroupByResult.Entry> groups, List<JsonNode> nodes) {
        Set<String> seen = new HashSet<>();
        for (JsonNode node : nodes) {
            boolean reference = node.hasNonNull("modelKey");
            String key = reference ? node.get("modelKey").asText() : node.asText();
            if (seen.add(key)) {
                QueryNode.GroupByResult.Entry entry = groups.computeIfAbsent(key, k -> {
                    QueryNode.GroupByResult.Entry e = new QueryNode.GroupByResult.Entry();
                    e.value = reference ? new com.pelvanix.model.core.LiteReference(k) : k;
                    return e;
                });
                entry.count++;
            }
        }
    }

    /**
     * runSearch(customerId, query) with a trailing "between timestamp START and timestamp END" keeping the documents
     * indexed in that window, and the given properties projected too unless the context asks for model keys only.
     */
    public ListenableFuture<QueryResult> runSearch(int customerId, String query, Set<String> properties,
            com.pelvanix.query.parser.QueryContext context) {
        java.util.regex.Matcher aggregate = java.util.regex.Pattern
                .compile("(?is)^\\s*(sum|avg|max|min)\\((.*?)\\)\\s+of\\s+(.*)$").matcher(query);
        if (aggregate.matches()) {
            return aggregateSearch(customerId, query, aggregate.group(1), aggregate.group(2), aggregate.group(3), context);
        }
        java.util.regex.Matcher window = java.util.regex.Pattern
                .compile("(?i)\\s+between\\s+timestamp\\s+(\\d+)\\s+and\\s+timestamp\\s+(\\d+)\\s*$").matcher(query);
        boolean windowed = window.find();
        String text = windowed ? query.substring(0, window.start()) : query;
        long start = windowed ? Long.parseLong(window.group(1)) : Long.MIN_VALUE;
        long end = windowed ? Long.parseLong(window.group(2)) : Long.MAX_VALUE;
        List<String> names = new ArrayList<>();
        if (properties != null && !context.isIncludeModelKeyOnly()) {
            String[] of = text.trim().split("(?i)\\s+of\\s+", 2);
            boolean projects = of.length == 2 && !of[0].trim().contains(" ");
            names.addAll(properties);
            if (projects) {
                names.addAll(Arrays.asList(of[0].trim().split(",")));
            }
            text = String.join(",", names) + " of " + (projects ? of[1] : text);
        }
        return Futures.transform(runSearch(customerId, text), result -> {
            List<ModelKey> keys = new ArrayList<>();
            List<Long> times = new ArrayList<>();
            List<Map<String, Set<String>>> fields = new ArrayList<>();
            result.getDocIds().docIdFieldsIter(names, (idx, cid, ot, oid, ts, mk, values) -> {
                if (ts >= start && ts <= end) {
                    keys.add((ModelKey) mk);
                    times.add(ts);
                    Map<String, Set<String>> docFields = new HashMap<>();
                    for (int i = 0; i < values.length; i++) {
                        docFields.put(names.get(i), values[i]);
                    }
                    fields.add(docFields);
                }
                return true;
            });
            return new QueryResult(new DocIds(keys, times, fields));
        }, MoreExecutors.directExecutor());
    }

    /**
     * "FN(METRIC) of TYPE [where ...]" applies FN to every point of METRIC of the matching entities in the context's
     * time range; "FN(series(FN2(METRIC))) of ..." first applies FN2 to the entities' points of each timestamp, then FN
     * to that series. A metric's points are the versions of the entity property "metric:METRIC" (value a number).
     */
    private ListenableFuture<QueryResult> aggregateSearch(int customerId, String query, String outer, String inner,
            String rest, com.pelvanix.query.parser.QueryContext context) {
        try {
            java.util.regex.Matcher series = java.util.regex.Pattern
                    .compile("(?i)^series\\((sum|avg|max|min)\\((.*)\\)\\)$").matcher(inner.trim());
            boolean perTime = series.matches();
            String metric = com.pelvanix.day2ops.analytics.metrics.MetricTroubleshootingUtil.METRIC_PROPERTY_PREFIX
                    + (perTime ? series.group(2) : inner).trim();
            com.pelvanix.query.parser.TimeRange range = context == null ? null : context.getTimeRange();
            long start = range == null ? Long.MIN_VALUE : range.getStart().getMillis();
            long end = range == null ? Long.MAX_VALUE : range.getEnd().getMillis();
            QueryResult found = runSearch(customerId, rest).get();
            java.util.TreeMap<Long, List<Double>> points = new java.util.TreeMap<>();
            for (ModelKey mk : DocIds.toMks(found.getDocIds())) {
                for (ConfigStore.ValueWithVersion<String> v : com.pelvanix.storage.utils.ConfigStoreUtils
                        .retrieveTimeStampedTimeSeriesAsync(configStore, mk, metric, start, end).get()) {
                    if (v.value != null) {
                        points.computeIfAbsent(v.timestamp, t -> new ArrayList<>()).add(Double.parseDouble(v.value));
                    }
                }
            }
            List<Double> values = new ArrayList<>();
            points.values().forEach(perTime ? p -> values.add(aggregate(series.group(1), p)) : values::addAll);
            com.pelvanix.query.runner.AggregateSeries.Data data = new com.pelvanix.query.runner.AggregateSeries.Data();
            data.aggs.put(outer.toUpperCase(), values.isEmpty() ? null : aggregate(outer, values));
            found.aggregates = new HashMap<>();
            found.aggregates.put(query, data);
            return Futures.immediateFuture(found);
        } catch (Exception e) {
            return Futures.immediateFailedFuture(e);
        }
    }

    private static double aggregate(String function, List<Double> values) {
        java.util.DoubleSummaryStatistics stats = values.stream().mapToDouble(Double::doubleValue).summaryStatistics();
        switch (function.toLowerCase()) {
            case "sum": return stats.getSum();
            case "avg": return stats.getAverage();
            case "max": return stats.getMax();
            default: return stats.getMin();
        }
    }

    private Map<String, Set<String>> projectedValues(ModelKey mk, List<String> names,
            Map<String, List<String>> properties) throws Exception {
        Map<String, Set<String>> values = new HashMap<>();
        JsonNode doc = names.isEmpty() ? null : canonical(mk);
        for (String name : names) {
            Set<String> leaves = new LinkedHashSet<>();
            values.put(name, leaves);
            for (JsonNode node : propertyNodes(doc, name, properties)) {
                if (node.hasNonNull("modelKey")) {
                    String key = node.get("modelKey").asText();
                    leaves.add(key);
                    values.computeIfAbsent(name + ".modelKey", n -> new LinkedHashSet<>()).add(key);
                    JsonNode target = node.hasNonNull("name") ? node : canonical(ModelKey.create(key));
                    if (target != null && target.hasNonNull("name")) {
                        values.computeIfAbsent(name + ".name", n -> new LinkedHashSet<>()).add(target.get("name").asText());
                    }
                } else {
                    leaves.add(node.asText());
                }
            }
        }
        return values;
    }

    /** The values of a display name's paths for the type, or of the name read as a dotted path. */
    private List<JsonNode> propertyNodes(JsonNode doc, String name, Map<String, List<String>> properties)
            throws Exception {
        List<JsonNode> nodes = new ArrayList<>();
        for (String path : properties.getOrDefault(name.trim().toLowerCase(), Arrays.asList(name.trim()))) {
            nodes.addAll(pathNodes(doc, path));
        }
        return nodes;
    }

    private JsonNode canonical(ModelKey mk) throws Exception {
        String value = configStore.getPropertyAt(new ConfigKey(mk.getCustomerId(), mk.getObjectType(),
                mk.getObjectId()), BaseCoreEntity.PropertyName._canonical.name(), Long.MAX_VALUE,
                ConfigStore.Indexable.NOINDEX).get();
        return value == null ? null : CommonUtils.getObjectMapper().readTree(value);
    }

    /** The non-null values at a dotted path: arrays are walked, and a reference without the field is followed to its entity. */
    private List<JsonNode> pathNodes(JsonNode doc, String path) throws Exception {
        List<JsonNode> nodes = new ArrayList<>();
        if (doc != null) {
            nodes.add(doc);
        }
        for (String field : path.split("\\.")) {
            List<JsonNode> next = new ArrayList<>();
            for (JsonNode node : nodes) {
                JsonNode child = node.get(field);
                if (child == null && node.hasNonNull("modelKey") && !node.hasNonNull("@class")) {
                    JsonNode target = canonical(ModelKey.create(node.get("modelKey").asText()));
                    child = target == null ? null : target.get(field);
                }
                if (child != null && child.isArray()) {
                    child.forEach(next::add);
                } else if (child != null && !child.isNull()) {
                    next.add(child);
                }
            }
            nodes = next;
        }
        return nodes;
    }

    private boolean matches(ModelKey mk, String conditions, Map<String, List<String>> properties) throws Exception {
        JsonNode doc = canonical(mk);
        for (String condition : conditions.split("(?i)\\s+and\\s+")) {
            String[] sides = condition.split("(?i)\\s*=\\s*|\\s+in\\s+(?=\\()|\\s+is\\s+set\\s*$", 2);
            List<JsonNode> nodes = propertyNodes(doc, sides[0], properties);
            if (nodes.isEmpty()) {
                return false;
            }
            if (condition.contains("=") && nodes.stream().noneMatch(node ->
                    valueMatches(node.asText(), sides[1].trim().replaceAll("^'(.*)'$|^\"(.*)\"$", "$1$2")))) {
                return false;
            }
            if (condition.matches("(?is).*\\s+in\\s+\\(.*") && nodes.stream().noneMatch(node -> Arrays.stream(sides[1].trim().replaceAll("^\\((.*)\\)$", "$1")
                    .split("\\s*,\\s*")).map(v -> v.trim().replaceAll("^'(.*)'$", "$1")).anyMatch(node.asText()::equalsIgnoreCase))) {
                return false;
            }
        }
        return true;
    }

    /** Equal ignoring case, or, for a CIDR expected value, an IPv4 address or subnet within that subnet. */
    private static boolean valueMatches(String actual, String expected) {
        if (actual.equalsIgnoreCase(expected)) {
            return true;
        }
        String ipv4 = "\\d{1,3}(\\.\\d{1,3}){3}";
        if (!expected.matches(ipv4 + "/\\d{1,2}") || !actual.matches(ipv4 + "(/\\d{1,2})?")) {
            return false;
        }
        com.pelvanix.model.core.IpAddress subnet = com.pelvanix.model.core.IpAddress.createFromCidr(expected);
        return com.pelvanix.model.core.IpAddress.createFromCidr(actual).getPrefixLength() >= subnet.getPrefixLength()
                && subnet.contains(actual.split("/")[0]);
    }
}
