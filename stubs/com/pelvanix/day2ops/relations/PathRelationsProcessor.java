// Stand-in for the platform's com.pelvanix.day2ops.relations.PathRelationsProcessor: finds the paths between two entities over the references of their stored objects.
package com.pelvanix.day2ops.relations;

import com.fasterxml.jackson.databind.JsonNode;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.graph.Topology;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.topology.ComputeVMToVMTopology.PathDirection;
import com.pelvanix.storage.session.IReadSession;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.math3.util.Pair;

public class PathRelationsProcessor {
    private static final String CANONICAL = BaseCoreEntity.PropertyName._canonical.name();

    /** An entity on a path, with its name. */
    public static class Element {
        private final ModelKey modelKey;
        private final String name;

        public Element(ModelKey modelKey, String name) {
            this.modelKey = modelKey;
            this.name = name;
        }

        @Override
        public String toString() {
            return name + "(" + modelKey + ")";
        }
    }

    /**
     * The customer's topology (an entity linked with each entity its stored object references) at the session time,
     * and a shortest path in it from source to destination (FORWARD) and back (REVERSE); null when the source is not
     * stored.
     */
    public static Pair<Map<PathDirection, List<LinkedList<Element>>>, Topology> getPath(ModelKey srcMk, ModelKey dstMk,
            long time, RelationsProcessorFactory.PlatformContainer container, Consumer<String> log) throws Exception {
        IReadSession session = container.session;
        Map<String, Object> entities = new HashMap<>();
        Topology topology = new Topology();
        for (ObjectType ot : ObjectType.values()) {
            for (ModelKey mk : session.getAllModelKeys(srcMk.getCustomerId(), ot, CANONICAL).get()) {
                Object entity = session.get(mk, CANONICAL).get();
                entities.put(mk.getKey(), entity);
                List<JsonNode> refs = CommonUtils.getObjectMapper().valueToTree(entity).findValues("modelKey");
                for (JsonNode ref : refs) {
                    if (ref.isTextual() && !ref.asText().equals(mk.getKey())) {
                        topology.link(mk.getKey(), ref.asText());
                    }
                }
            }
        }
        if (!entities.containsKey(srcMk.getKey())) {
            log.accept(String.format("Source [%s] not found", srcMk));
            return null;
        }
        Map<PathDirection, List<LinkedList<Element>>> paths = new EnumMap<>(PathDirection.class);
        paths.put(PathDirection.FORWARD, shortestPath(topology, entities, srcMk.getKey(), dstMk.getKey()));
        paths.put(PathDirection.REVERSE, shortestPath(topology, entities, dstMk.getKey(), srcMk.getKey()));
        return new Pair<>(paths, topology);
    }

    private static List<LinkedList<Element>> shortestPath(Topology topology, Map<String, Object> entities, String from,
            String to) {
        Map<String, String> parent = new HashMap<>();
        parent.put(from, null);
        Deque<String> queue = new ArrayDeque<>();
        queue.add(from);
        List<LinkedList<Element>> found = new ArrayList<>();
        while (!queue.isEmpty()) {
            String key = queue.poll();
            if (key.equals(to)) {
                LinkedList<Element> path = new LinkedList<>();
                for (String k = key; k != null; k = parent.get(k)) {
                    Object entity = entities.get(k);
                    String name = entity instanceof IEntity ? ((IEntity) entity).getName() : null;
                    path.addFirst(new Element(ModelKey.create(k), name == null ? "NAME_NOT_FOUND" : name));
                }
                found.add(path);
                break;
            }
            for (String next : topology.getLinks().getOrDefault(key, new java.util.TreeSet<>())) {
                if (!parent.containsKey(next)) {
                    parent.put(next, key);
                    queue.add(next);
                }
            }
        }
        return found;
    }

    /** Prints each direction's paths and, with details, every entity of the topology with its links. */
    public static void printPathsfinal(Map<PathDirection, List<LinkedList<Element>>> paths, boolean details,
            Consumer<String> log, Topology topology) {
        for (Map.Entry<PathDirection, List<LinkedList<Element>>> e : paths.entrySet()) {
            log.accept(e.getKey() + " paths: " + e.getValue().size());
            for (LinkedList<Element> path : e.getValue()) {
                log.accept(path.stream().map(Element::toString).collect(Collectors.joining(" -> ")));
            }
        }
        if (details) {
            log.accept("Topology: " + topology.getLinks().size() + " entities");
            topology.getLinks().forEach((mk, links) -> log.accept(mk + " : " + links));
        }
    }
}
