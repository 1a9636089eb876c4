// Stand-in for the platform's com.pelvanix.query.runner.DocIds: the documents (model keys) a search found.
package com.pelvanix.query.runner;

import com.pelvanix.model.core.system.ModelKey;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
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

    private final List<ModelKey> modelKeys;
    private final List<Long> timestamps;

    /** Documents and the version times they were indexed at (same order). */
    public DocIds(List<ModelKey> modelKeys, List<Long> timestamps) {
        this.modelKeys = new ArrayList<>(modelKeys);
        this.timestamps = new ArrayList<>(timestamps);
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
