// Stand-in for the platform's com.pelvanix.day2ops.relations.EntityRelationsProcessor: relates the start entities to
// the entities their canonical objects reference and correlates the impact metrics of all of them.
package com.pelvanix.day2ops.relations;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelvanix.common.TimeTracker;
import com.pelvanix.day2ops.analytics.metrics.MetricTroubleshootingUtil;
import com.pelvanix.day2ops.analytics.timeseries.ChangepointCorrelation;
import com.pelvanix.day2ops.analytics.timeseries.CorrelationParam;
import com.pelvanix.day2ops.analytics.timeseries.TSCorrelationService;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.TroubleshootType;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;

public class EntityRelationsProcessor implements IRelations {
    private static final String CANONICAL = "_canonical";
    private static ObjectMapper resolver;
    private final TroubleshootType type;
    private final RelationsProcessorFactory.PlatformContainer container;
    private final RelationsStart start;
    private final CorrelationParam param;
    private final Consumer<String> log;
    private final List<ModelKey> starts = new ArrayList<>();
    private final Map<ModelKey, Set<ModelKey>> related = new LinkedHashMap<>();

    public EntityRelationsProcessor(TroubleshootType type, RelationsProcessorFactory.PlatformContainer container,
            RelationsStart start, CorrelationParam param, Consumer<String> log) {
        this.type = type;
        this.container = container;
        this.start = start;
        this.param = param;
        this.log = log;
    }

    /** Sets up the reader that resolves the references in canonical objects. */
    public static synchronized void initializeResolver() {
        resolver = new ObjectMapper();
    }

    @Override
    public void findRelatedEntities() throws Exception {
        if (type == TroubleshootType.PATH) {
            starts.addAll(Arrays.asList(start.srcMk, start.dstMk));
        } else if (!start.modelKeys.isEmpty()) {
            starts.addAll(start.modelKeys);
        } else {
            starts.addAll(findByName(start.customerId, start.entityName));
        }
        if (starts.isEmpty()) {
            log.accept("No entity named " + start.entityName + " found for customer " + start.customerId);
        }
        Set<String> vicinities = start.vicinities == null ? null
                : Arrays.stream(start.vicinities.split(",")).map(v -> v.trim().toUpperCase()).collect(Collectors.toSet());
        for (ModelKey mk : starts) {
            JsonNode doc = canonical(mk);
            if (doc == null) {
                log.accept("Entity " + mk + " not found");
                continue;
            }
            Set<ModelKey> refs = new LinkedHashSet<>();
            collectReferences(doc, refs);
            refs.removeAll(starts);
            refs.removeIf(ref -> vicinities != null && !vicinities.contains(typeName(ref)));
            related.put(mk, refs);
            log.accept(String.format("Related entities of %s (%s): %s", mk, doc.path("name").asText(), refs));
        }
    }

    @Override
    public void correlateMetricsAndEvents() throws Exception {
        if (starts.isEmpty()) {
            return;
        }
        MetricTroubleshootingUtil util = new MetricTroubleshootingUtil(container.resourceManager, container.pool,
                param, log);
        List<Pair<String, String>> primaries = metrics(starts.get(0));
        Set<Pair<String, String>> distinct = new LinkedHashSet<>();
        starts.subList(1, starts.size()).forEach(mk -> distinct.addAll(metrics(mk)));
        related.values().forEach(refs -> refs.forEach(mk -> distinct.addAll(metrics(mk))));
        List<Pair<String, String>> candidates = new ArrayList<>(distinct);
        TimeTracker timeTracker = new TimeTracker();
        List<Pair<String, String>> all = new ArrayList<>(primaries);
        all.addAll(candidates);
        Map<Pair<String, String>, List<Long>> changePoints = util.getChangePointData(all, param.startTime,
                param.endTime, param.resolution);
        ChangepointCorrelation cpCorrelation = new ChangepointCorrelation(param.changePointSearchRadius,
                param.resolution * 1000L);
        for (Pair<String, String> primary : primaries) {
            log.accept("Metrics correlated with " + primary + ":");
            Map<Pair<String, String>, TSCorrelationService.CorrelationScore> scores = util.correlateMetrics(primary,
                    candidates, param.startTime, param.endTime, param.resolution, timeTracker);
            scores.forEach((candidate, score) -> log.accept(("vicinity".equals(param.groupBy)
                    ? "  [" + typeName(ModelKey.create(candidate.getLeft())) + "] " : "  ") + candidate + " " + score));
            List<Long> primaryCps = changePoints.get(primary);
            for (Pair<String, String> candidate : candidates) {
                List<Long> candidateCps = changePoints.get(candidate);
                if (!primaryCps.isEmpty() && !candidateCps.isEmpty()) {
                    log.accept("  change point correlation with " + candidate + ": "
                            + cpCorrelation.correlateChangePoints(primaryCps, candidateCps));
                }
            }
        }
        log.accept("Time spent: " + timeTracker);
    }

    /** The impact metrics of the entity's type (only those of filterMetric when it names any). */
    private List<Pair<String, String>> metrics(ModelKey mk) {
        return ImpactMetricConfigParser.getImpactMetrics(typeName(mk)).stream()
                .filter(m -> param.filterMetric == null || param.filterMetric.isEmpty() || param.filterMetric.contains(m))
                .map(m -> Pair.of(mk.getKey(), m)).collect(Collectors.toList());
    }

    private static String typeName(ModelKey mk) {
        ObjectType objectType = ObjectType.valueOf(mk.getObjectType());
        return objectType == null ? String.valueOf(mk.getObjectType()) : objectType.name();
    }

    private JsonNode canonical(ModelKey mk) throws Exception {
        String value = container.configStore.getPropertyAt(new ConfigKey(mk.getCustomerId(), mk.getObjectType(),
                mk.getObjectId()), CANONICAL, container.session.getSessionInitTime(), ConfigStore.Indexable.NOINDEX).get();
        return value == null ? null : resolver.readTree(value);
    }

    /** The VMs (1) and edge devices (15) of the customer whose canonical name is the name. */
    private List<ModelKey> findByName(int customerId, String name) throws Exception {
        List<ModelKey> found = new ArrayList<>();
        for (int objectType : new int[] {1, 15}) {
            for (Pair<Long, ConfigStore.ValueWithVersion<String>> object : container.configStore.getAllObjectsAt(
                    customerId, objectType, CANONICAL, container.session.getSessionInitTime(),
                    ConfigStore.Indexable.NOINDEX).get()) {
                if (object.getRight().value != null
                        && name.equals(resolver.readTree(object.getRight().value).path("name").asText())) {
                    found.add(new ModelKey(customerId, objectType, object.getLeft()));
                }
            }
        }
        return found;
    }

    private static void collectReferences(JsonNode node, Set<ModelKey> refs) {
        if (node.isObject() && node.path("modelKey").isTextual()) {
            try {
                refs.add(ModelKey.create(node.get("modelKey").asText()));
            } catch (Exception e) {
                // not a model key
            }
        }
        node.forEach(child -> collectReferences(child, refs));
    }
}
