// Stand-in for the platform's com.pelvanix.model.datamodel.DataModel: the platform's data-model description
// (per object type: its ObjectInfo and inventory type), read from the class path resource datamodel.json.
package com.pelvanix.model.datamodel;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.protobufs.ObjectInfo;
import com.pelvanix.model.protobufs.ObjectType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataModel {
    private final Map<ObjectType, ObjectInfo> types = new EnumMap<>(ObjectType.class);
    private final Map<ObjectType, ObjectType> inventoryTypes = new EnumMap<>(ObjectType.class);
    private final Set<Integer> aggIntervals = new java.util.TreeSet<>();
    private final Set<Integer> rollupIntervals = new java.util.TreeSet<>();
    private final Map<String, Set<ObjectType>> metricTypes = new java.util.TreeMap<>();
    private final Map<ObjectType, Map<String, List<String>>> searchProperties = new EnumMap<>(ObjectType.class);

    public DataModel() {
    }

    public DataModel(Map<ObjectType, ObjectInfo> types, Map<ObjectType, ObjectType> inventoryTypes) {
        this.types.putAll(types);
        this.inventoryTypes.putAll(inventoryTypes);
    }

    public Set<ObjectType> getAllObjectTypes() {
        Set<ObjectType> all = EnumSet.noneOf(ObjectType.class);
        all.addAll(types.keySet());
        return all;
    }

    /** Every type but the meta types (those that stand for other types). */
    public Set<ObjectType> getAllObjectTypesExcludeMeta() {
        Set<ObjectType> all = getAllObjectTypes();
        all.removeIf(this::isMetaType);
        return all;
    }

    /** The type's info; an unknown type has the default (empty) info. */
    public ObjectInfo getTypeInfo(ObjectType objectType) {
        ObjectInfo info = types.get(objectType);
        return info == null ? ObjectInfo.getDefaultInstance() : info;
    }

    public boolean isMetaType(ObjectType objectType) {
        return getTypeInfo(objectType).getMetaForCount() > 0;
    }

    public boolean isEventType(ObjectType objectType) {
        return getTypeInfo(objectType).getEvent();
    }

    /** A meta type that stands for event types. */
    public boolean isEventMetaType(ObjectType objectType) {
        return getTypeInfo(objectType).getEventMeta();
    }

    /** The types a meta type stands for; a plain type stands for itself. */
    public List<ObjectType> expandTypes(ObjectType objectType) {
        List<ObjectType> expanded = new ArrayList<>(getTypeInfo(objectType).getMetaForList());
        if (expanded.isEmpty()) {
            expanded.add(objectType);
        }
        return expanded;
    }

    public List<ObjectInfo.Flag> getFlags(ObjectType objectType) {
        return getTypeInfo(objectType).getFlagsList();
    }

    public Set<String> getSupportedPropertyGroups(ObjectType objectType) {
        return new LinkedHashSet<>(getTypeInfo(objectType).getSupportedPropertyGroupList());
    }

    /** The first supported property group, _canonical when none is listed. */
    public String getPrimaryGroupName(ObjectType objectType) {
        Set<String> groups = getSupportedPropertyGroups(objectType);
        return groups.isEmpty() ? BaseCoreEntity.PropertyName._canonical.name() : groups.iterator().next();
    }

    /** The inventory type that lists entities of the type, null when none does. */
    public ObjectType getInventoryType(ObjectType objectType) {
        return inventoryTypes.get(objectType);
    }

    /** The types whose entities an inventory lists. */
    public Set<ObjectType> getAllInventoryTypes() {
        Set<ObjectType> all = EnumSet.noneOf(ObjectType.class);
        all.addAll(inventoryTypes.keySet());
        return all;
    }

    /** Resolutions (seconds) kept in the aggregate tables, from datamodel.json "aggIntervals". */
    public Set<Integer> getAggIntervals() {
        return aggIntervals;
    }

    /** Resolutions (seconds) rolled up in the metric tables, from datamodel.json "rollupIntervals". */
    public Set<Integer> getRollupIntervals() {
        return rollupIntervals;
    }

    /** The metric's info, null for a metric datamodel.json "metrics" does not name. */
    public com.pelvanix.model.protobufs.MetricInfo getMetricInfo(String metricName) {
        return metricTypes.containsKey(metricName)
                ? com.pelvanix.model.protobufs.MetricInfo.newBuilder().setName(metricName).build() : null;
    }

    /** The object types that have the metric. */
    public java.util.Collection<ObjectType> getTypesForMetric(String metricName) {
        return metricTypes.getOrDefault(metricName, EnumSet.noneOf(ObjectType.class));
    }

    void addMetric(String metricName, ObjectType objectType) {
        metricTypes.computeIfAbsent(metricName, m -> EnumSet.noneOf(ObjectType.class)).add(objectType);
    }

    /** The type's search display names (lower case) and the property paths each stands for. */
    public Map<String, List<String>> getSearchProperties(ObjectType objectType) {
        return searchProperties.getOrDefault(objectType, java.util.Collections.emptyMap());
    }

    void addSearchProperty(ObjectType objectType, String name, List<String> paths) {
        searchProperties.computeIfAbsent(objectType, t -> new java.util.HashMap<>()).put(name.toLowerCase(), paths);
    }

    public boolean isIndexable(ObjectType objectType, String propertyName) {
        return BaseCoreEntity.PropertyName._name.name().equals(propertyName);
    }

    /** The meta types that stand for the type. */
    public Set<ObjectType> getMetaTypesFor(ObjectType objectType) {
        Set<ObjectType> metaTypes = EnumSet.noneOf(ObjectType.class);
        types.forEach((type, info) -> {
            if (info.getMetaForList().contains(objectType)) {
                metaTypes.add(type);
            }
        });
        return metaTypes;
    }
}
