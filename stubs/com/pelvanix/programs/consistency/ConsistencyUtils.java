// Stand-in for the platform's com.pelvanix.programs.consistency.ConsistencyUtils: gives the handler of a check type.
package com.pelvanix.programs.consistency;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.consistency.parentchild.report.ParentChildConsistencyReport;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang3.tuple.Pair;

public final class ConsistencyUtils {
    private static final String CANONICAL = BaseCoreEntity.PropertyName._canonical.name();

    private ConsistencyUtils() {
    }

    public static ConsistencyHandler<?> getHandler(ConsistencyType type, ConfigStore configStore, DataModel dataModel,
            Configuration configuration) {
        if (type != ConsistencyType.PARENT_CHILD) {
            throw new UnsupportedOperationException("No consistency handler for " + type);
        }
        long timeDiffMs = configuration.getLong("TIME_DIFF_IN_SECS", 3600L) * 1000L;
        return (ConsistencyHandler<ParentChildConsistencyReport>) (customerId, objectType, time) -> {
            // A child is reported when, both timeDiff before time and at time, it exists and its parent (a single
            // reference field of its canonical) does not.
            Set<String> keys = new TreeSet<>(orphansAt(configStore, customerId, objectType, time));
            keys.retainAll(orphansAt(configStore, customerId, objectType, time - timeDiffMs));
            return new ParentChildConsistencyReport(objectType, keys);
        };
    }

    private static Set<String> orphansAt(ConfigStore configStore, int customerId, ObjectType objectType, long time)
            throws Exception {
        Set<String> orphans = new TreeSet<>();
        ObjectMapper mapper = new ObjectMapper();
        for (Pair<Long, ConfigStore.ValueWithVersion<String>> object : configStore.getAllObjectsAt(customerId,
                objectType.getNumber(), CANONICAL, time, null).get()) {
            if (object.getRight().value == null) {
                continue;
            }
            Iterator<JsonNode> fields = mapper.readTree(object.getRight().value).elements();
            while (fields.hasNext()) {
                JsonNode parentKey = fields.next().path("modelKey");
                if (parentKey.isTextual() && !exists(configStore, ModelKey.create(parentKey.asText()), time)) {
                    orphans.add(ModelKey.createKey(customerId, objectType.getNumber(), object.getLeft()));
                }
            }
        }
        return orphans;
    }

    private static boolean exists(ConfigStore configStore, ModelKey mk, long time) throws Exception {
        ConfigKey key = new ConfigKey(mk.getCustomerId(), mk.getObjectType(), mk.getObjectId());
        return configStore.getPropertyAt(key, CANONICAL, time,
                ConfigStoreUtils.isIndexable(CANONICAL, mk.getObjectType())).get() != null;
    }
}
