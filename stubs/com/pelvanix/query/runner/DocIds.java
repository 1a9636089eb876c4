// Stand-in for the platform's com.pelvanix.query.runner.DocIds: the documents (model keys) a search found.
package com.pelvanix.query.runner;

import com.pelvanix.model.core.system.ModelKey;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DocIds {
    /** Called per document with its index and key parts; returning false stops the walk. */
    public interface MkConsumer {
        boolean accept(int idx, int customerId, int objectType, long objectId);
    }

    /** Called per document with its index, key parts and indexed version time; returning false stops the walk. */
    public interface DocIdConsumer {
        boolean accept(int idx, int customerId, int objectType, long objectId, long timestamp);
    }

    /** Called per document with its index, key parts, version time, key and the values of the asked fields. */
    public interface DocFieldsConsumer {
        boolean accept(int idx, int customerId, int objectType, long objectId, long timestamp, Object obj,
                Set<String>[] values);
    }

    private final List<ModelKey> modelKeys;
    private final List<Long> timestamps;
    private List<Map<String, Set<String>>> fields = new ArrayList<>();

    /** Documents and the version times they were indexed at (same order). */
    public DocIds(List<ModelKey> modelKeys, List<Long> timestamps) {
        this.modelKeys = new ArrayList<>(modelKeys);
        this.timestamps = new ArrayList<>(timestamps);
    }

    /** Documents, their version times and the values of the query's projected fields (same order). */
    public DocIds(List<ModelKey> modelKeys, List<Long> timestamps, List<Map<String, Set<String>>> fields) {
        this(modelKeys, timestamps);
        this.fields = new ArrayList<>(fields);
    }

    /** Walks the documents with the values of the given projected fields (empty when not projected). */
    @SuppressWarnings("unchecked")
    public void docIdFieldsIter(List<String> names, DocFieldsConsumer consumer) {
        for (int i = 0; i < modelKeys.size(); i++) {
            ModelKey mk = modelKeys.get(i);
            Set<String>[] values = new Set[names.size()];
            for (int f = 0; f < values.length; f++) {
                values[f] = i < fields.size() ? fields.get(i).getOrDefault(names.get(f), new LinkedHashSet<>())
                        : new LinkedHashSet<>();
            }
            if (!consumer.accept(i, mk.getCustomerId(), mk.getObjectType(), mk.getObjectId(), timestamps.get(i), mk,
                    values)) {
                return;
            }
        }
    }

    public void docIdIter(DocIdConsumer consumer) {
        for (int i = 0; i < modelKeys.size(); i++) {
            ModelKey mk = modelKeys.get(i);
            if (!consumer.accept(i, mk.getCustomerId(), mk.getObjectType(), mk.getObjectId(), timestamps.get(i))) {
                return;
            }
        }
    }

    public void mkIter(MkConsumer consumer) {
        for (int i = 0; i < modelKeys.size(); i++) {
            ModelKey mk = modelKeys.get(i);
            if (!consumer.accept(i, mk.getCustomerId(), mk.getObjectType(), mk.getObjectId())) {
                return;
            }
        }
    }

    public static boolean isNullOrEmpty(DocIds docIds) {
        return docIds == null || docIds.modelKeys.isEmpty();
    }

    public static int size(DocIds docIds) {
        return docIds == null ? 0 : docIds.modelKeys.size();
    }

    public static List<ModelKey> toMks(DocIds docIds) {
        return new ArrayList<>(docIds.modelKeys);
    }

    public static Set<ModelKey> toMksSet(DocIds docIds) {
        return new LinkedHashSet<>(docIds.modelKeys);
    }

    public static Set<String> toMkStrsSet(DocIds docIds) {
        Set<String> keys = new LinkedHashSet<>();
        docIds.modelKeys.forEach(mk -> keys.add(mk.getKey()));
        return keys;
    }
}
