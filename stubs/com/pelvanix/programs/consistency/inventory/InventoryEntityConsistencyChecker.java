// Stand-in for the platform's com.pelvanix.programs.consistency.inventory.InventoryEntityConsistencyChecker: finds
// entities that no inventory of their type lists.
package com.pelvanix.programs.consistency.inventory;

import com.google.common.collect.ImmutableSet;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.InventoryData;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.storage.config.ConfigStore;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang3.tuple.Pair;

public class InventoryEntityConsistencyChecker {
    private static final String CANONICAL = BaseCoreEntity.PropertyName._canonical.name();
    /** Derived groups that are rebuilt from the canonical, so deletes of stale entities leave them to their program. */
    private static final Set<String> EXCLUDE_DELETE_PROPERTY_GROUPS = ImmutableSet.of("_denorm");

    private final ConfigStore configStore;
    private final DataModel dataModel;
    private final SearchUtils searchUtils;

    public InventoryEntityConsistencyChecker(ConfigStore configStore, DataModel dataModel, SearchUtils searchUtils) {
        this.configStore = configStore;
        this.dataModel = dataModel;
        this.searchUtils = searchUtils;
    }

    public static Set<String> getExcludeDeletePropertyGroups() {
        return EXCLUDE_DELETE_PROPERTY_GROUPS;
    }

    /**
     * Per type that has an inventory type with inventories at time: the entities that exist both windowMs before time
     * and at time but that no inventory of that type lists at time.
     */
    public Map<ObjectType, Set<String>> process(int customerId, long time, Set<ObjectType> objectTypes, long windowMs)
            throws Exception {
        Map<ObjectType, Set<String>> delta = new TreeMap<>();
        for (ObjectType objectType : objectTypes) {
            ObjectType inventoryType = dataModel.getInventoryType(objectType);
            Set<String> members = inventoryType == null ? null : members(customerId, inventoryType, time);
            if (members == null) {
                continue;
            }
            Set<String> stale = alive(customerId, objectType, time);
            stale.retainAll(alive(customerId, objectType, time - windowMs));
            stale.removeAll(members);
            if (!stale.isEmpty()) {
                delta.put(objectType, stale);
            }
        }
        return delta;
    }

    /** Members listed by the inventories of the type at time; null when there is no inventory. */
    private Set<String> members(int customerId, ObjectType inventoryType, long time) throws Exception {
        Set<String> members = null;
        for (Pair<Long, ConfigStore.ValueWithVersion<String>> inv : configStore.getAllObjectsAt(customerId,
                inventoryType.getNumber(), CANONICAL, time, null).get()) {
            InventoryData data = inv.getRight().value == null ? null
                    : CommonUtils.parseObject(inv.getRight().value, InventoryData.class);
            if (data != null && data.getInventory() != null) {
                members = members == null ? new HashSet<>() : members;
                members.addAll(data.getInventory().getMemberModelKeyList());
            }
        }
        return members;
    }

    private Set<String> alive(int customerId, ObjectType objectType, long time) throws Exception {
        Set<String> keys = new TreeSet<>();
        for (Pair<Long, Long> id : configStore.getAllObjectIdsAt(customerId, objectType.getNumber(), CANONICAL, time,
                null).get()) {
            keys.add(ModelKey.createKey(customerId, objectType.getNumber(), id.getLeft()));
        }
        return keys;
    }
}
