// Stand-in for the platform's com.pelvanix.programs.delete.ConsistencyCheckerUtils: picks the types consistency checks
// run on.
package com.pelvanix.programs.delete;

import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.config.ConfigStore;

import java.util.LinkedHashSet;
import java.util.Set;

public class ConsistencyCheckerUtils {
    private final ConfigStore.KeyValueStore keyValueStore;
    private final DataModel dataModel;

    public ConsistencyCheckerUtils(ConfigStore.KeyValueStore keyValueStore, DataModel dataModel) {
        this.keyValueStore = keyValueStore;
        this.dataModel = dataModel;
    }

    /** The given types without meta and event types (those stand for other entities, or are not inventoried). */
    public Set<ObjectType> filterObjectTypes(Set<ObjectType> objectTypes) {
        Set<ObjectType> filtered = new LinkedHashSet<>();
        for (ObjectType objectType : objectTypes) {
            if (!dataModel.isMetaType(objectType) && !dataModel.isEventType(objectType)) {
                filtered.add(objectType);
            }
        }
        return filtered;
    }
}
