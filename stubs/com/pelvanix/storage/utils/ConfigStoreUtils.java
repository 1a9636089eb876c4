// Stand-in for the platform's com.pelvanix.storage.utils.ConfigStoreUtils: typed access to stored entities.
package com.pelvanix.storage.utils;

import com.google.common.base.Optional;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.protobuf.MessageLite;
import com.fasterxml.jackson.databind.JsonNode;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.ModelObjectMapper;
import com.pelvanix.model.denorm.DenormModelUtils;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public final class ConfigStoreUtils {
    private ConfigStoreUtils() {
    }

    // ---- stored form: names as they are, protobuf messages as base64, entities as Jackson JSON with "@class" ----

    /** The stored form of a property value; null stays null (a delete). */
    public static String toStoredValue(Object value) throws Exception {
        if (value == null || value instanceof String) {
            return (String) value;
        }
        if (value instanceof MessageLite) {
            return Base64.getEncoder().encodeToString(((MessageLite) value).toByteArray());
        }
        return CommonUtils.getObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(value);
    }

    /**
     * A stored value as an object: a JSON value names its class in "@class"; else the class is clazz, or the one
     * that ModelObjectMapper maps the object type and property to.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromStoredValue(String value, Class<?> clazz, int objectType, String propertyName)
            throws Exception {
        if (value == null) {
            return null;
        }
        if (clazz == null || clazz == Object.class || clazz.isInterface()) {
            Class<?> mapped = ModelObjectMapper.getClassForId(objectType, propertyName);
            clazz = mapped != null ? mapped : clazz;
        }
        if (clazz == String.class) {
            return (T) value;
        }
        if (BaseCoreEntity.PropertyName._denorm.name().equals(propertyName)) {
            return (T) DenormModelUtils.parseObject(value, objectType);
        }
        if (value.startsWith("{")) {
            JsonNode tree = CommonUtils.getObjectMapper().readTree(value);
            if (tree.has("@class")) {
                return (T) CommonUtils.getObjectMapper().treeToValue(tree, Class.forName(tree.get("@class").asText()));
            }
        }
        if (clazz == null || clazz == Object.class || clazz.isInterface()) {
            throw new IllegalArgumentException("No class known for object type " + objectType + " property "
                    + propertyName);
        }
        return (T) CommonUtils.parseObject(value, clazz);
    }

    // ---- writes: a store adds a version at the timestamp, a delete adds a null version ----

    public static ListenableFuture<Void> store(ModelKey modelKey, ConfigStore configStore, Object value,
            String propertyName, long timestamp, boolean waitForCompletion) {
        ConfigKey key = new ConfigKey(modelKey.getCustomerId(), modelKey.getObjectType(), modelKey.getObjectId());
        try {
            return configStore.addProperty(key, propertyName, timestamp, toStoredValue(value),
                    isIndexable(propertyName, modelKey.getObjectType()));
        } catch (Exception e) {
            return Futures.immediateFailedFuture(e);
        }
    }

    /** Stores an entity under its own model key. */
    public static ListenableFuture<Void> store(int customerId, ConfigStore configStore, IEntity entity,
            String propertyName, long timestamp, boolean waitForCompletion) {
        if (entity.getModelKey() == null) {
            return store(customerId, configStore, entity, propertyName, timestamp, entity.getClass().getName(), waitForCompletion);
        }
        return store(entity.getModelKey(), configStore, entity, propertyName, timestamp, waitForCompletion);
    }

    /** As above; an entity without a model key gets one from its GUID and the object type of its class. */
    public static ListenableFuture<Void> store(int customerId, ConfigStore configStore, IEntity entity,
            String propertyName, long timestamp, String className, boolean waitForCompletion) {
        if (entity.getModelKey() == null && entity instanceof BaseCoreEntity) {
            BaseCoreEntity coreEntity = (BaseCoreEntity) entity;
            coreEntity.setModelKey(new ModelKey(customerId, ModelObjectMapper.getIdForEntityType(className + ".config"),
                    Futures.getUnchecked(configStore.getOrCreateObjectId(customerId, coreEntity.getObjectGuid()))));
        }
        return store(entity.getModelKey(), configStore, entity, propertyName, timestamp, waitForCompletion);
    }

    public static ListenableFuture<Void> delete(int customerId, ConfigStore configStore, ModelKey modelKey,
            String propertyName, long timestamp, boolean waitForCompletion) {
        ConfigKey key = new ConfigKey(modelKey.getCustomerId(), modelKey.getObjectType(), modelKey.getObjectId());
        return configStore.deleteProperty(key, propertyName, timestamp, isIndexable(propertyName,
                modelKey.getObjectType()));
    }

    // ---- reads at a time: the newest version at or before it ----

    /** The version at timestamp as an object (value null for a delete), null when there is none. */
    public static <T> ListenableFuture<ConfigStore.ValueWithVersion<T>> getWithVersion(ConfigStore configStore,
            ModelKey modelKey, String propertyName, Class<T> clazz, long timestamp) {
        ConfigKey key = new ConfigKey(modelKey.getCustomerId(), modelKey.getObjectType(), modelKey.getObjectId());
        try {
            ConfigStore.ValueWithVersion<String> version = configStore.getPropertyWithVersionAt(key, propertyName,
                    timestamp, isIndexable(propertyName, modelKey.getObjectType())).get();
            if (version == null) {
                return Futures.immediateFuture(null);
            }
            T value = fromStoredValue(version.value, clazz, modelKey.getObjectType(), propertyName);
            return Futures.immediateFuture(new ConfigStore.ValueWithVersion<>(value, version.timestamp,
                    version.version));
        } catch (Exception e) {
            return Futures.immediateFailedFuture(e);
        }
    }

    /** The property at timestamp as an object, null when absent or deleted. */
    public static <T> ListenableFuture<T> retrieveObjectAsync(ConfigStore configStore, ModelKey modelKey,
            String propertyName, Class<?> clazz, long timestamp) {
        return Futures.transform(getWithVersion(configStore, modelKey, propertyName, (Class<T>) clazz, timestamp),
                version -> version == null ? null : version.value, MoreExecutors.directExecutor());
    }

    /** The property of each entity at timestamp, in order (null where absent); a _denorm comes as a DenormEntity. */
    public static <T> ListenableFuture<List<T>> retrieveObjectsAsync(ConfigStore configStore,
            Iterable<ModelKey> modelKeys, String propertyName, long timestamp) {
        List<T> objects = new java.util.ArrayList<>();
        try {
            for (ModelKey modelKey : modelKeys) {
                Object value = retrieveObjectAsync(configStore, modelKey, propertyName, null, timestamp).get();
                objects.add((T) (value instanceof com.google.protobuf.Message
                        ? new com.pelvanix.model.denorm.DenormEntity((com.google.protobuf.Message) value, modelKey)
                        : value));
            }
            return Futures.immediateFuture(objects);
        } catch (Exception e) {
            return Futures.immediateFailedFuture(e);
        }
    }

    public static <T> ListenableFuture<T> retrieveCanonicalObjectAsync(ConfigStore configStore, ModelKey modelKey,
            Class<T> clazz, long timestamp) {
        return retrieveObjectAsync(configStore, modelKey, BaseCoreEntity.PropertyName._canonical.name(), clazz,
                timestamp);
    }

    public static <T> Optional<T> retrieveCanonicalObject(ConfigStore configStore, ModelKey modelKey,
            Class<T> clazz, long timestamp) throws Exception {
        return Optional.fromNullable(clazz.cast(retrieveCanonicalObjectAsync(configStore, modelKey, clazz,
                timestamp).get()));
    }

    /** The canonical object, at timestamp, of the GUID of the entity type; absent when the GUID or the value is unknown. */
    public static <T> Optional<T> retrieveCanonicalObjectByGuid(int customerId, ConfigStore configStore, String guid,
            String entityType, Class<T> clazz, long timestamp) throws Exception {
        return retrieveObject(customerId, configStore, guid, entityType, BaseCoreEntity.PropertyName._canonical.name(),
                clazz, timestamp);
    }

    /** The canonical object of the GUID at timestamp; a new one of clazz (with the GUID and a new model key) when absent. */
    public static <T extends BaseCoreEntity> T getOrCreateCanonicalObject(ConfigStore configStore, String guid,
            int customerId, String entityType, Class<T> clazz, long timestamp) throws Exception {
        Optional<T> existing = retrieveCanonicalObjectByGuid(customerId, configStore, guid, entityType, clazz,
                timestamp);
        if (existing.isPresent()) {
            return existing.get();
        }
        T entity = clazz.getDeclaredConstructor().newInstance();
        entity.setObjectGuid(guid);
        entity.setModelKey(new ModelKey(customerId, ModelObjectMapper.getIdForEntityType(entityType),
                configStore.getOrCreateObjectIdWithStatus(customerId, guid).get().getLeft()));
        return entity;
    }

    public static ListenableFuture<String> retrieveNameAsync(ConfigStore configStore, ModelKey modelKey,
            long timestamp) {
        return retrieveObjectAsync(configStore, modelKey, BaseCoreEntity.PropertyName._name.name(), String.class,
                timestamp);
    }

    /** Model keys of every object of a type whose property exists at timestamp. */
    public static List<ModelKey> retrieveAllModelKeysAt(ConfigStore configStore, String propertyName,
            int objectType, long timestamp, int customerId) throws Exception {
        List<ModelKey> keys = new ArrayList<>();
        for (Pair<Long, Long> idAndTime : configStore.getAllObjectIdsAt(customerId, objectType, propertyName,
                timestamp, isIndexable(propertyName, objectType)).get()) {
            keys.add(new ModelKey(customerId, objectType, idAndTime.getLeft()));
        }
        return keys;
    }

    /** The latest value of a property of every object of a type that has it now. */
    public static <T> Iterable<T> retrieveAllLatest(ConfigStore configStore, String propertyName, int objectType,
            Class<?> clazz, int customerId) throws Exception {
        List<T> result = new ArrayList<>();
        for (ModelKey modelKey : retrieveAllModelKeysAt(configStore, propertyName, objectType, Long.MAX_VALUE,
                customerId)) {
            T value = ConfigStoreUtils.<T>retrieveObjectAsync(configStore, modelKey, propertyName, clazz,
                    Long.MAX_VALUE).get();
            result.add(value);
        }
        return result;
    }

    /**
     * The property of the object that a GUID maps to, at timestamp; absent when the GUID or the value is unknown.
     * Asked for as a DenormEntity, a _denorm value comes wrapped in one.
     */
    @SuppressWarnings("unchecked")
    public static <T> Optional<T> retrieveObject(int customerId, ConfigStore configStore, String guid, int objectType,
            String propertyName, Class<T> clazz, long timestamp) throws Exception {
        Long objectId = configStore.getObjectId(customerId, guid).get();
        if (objectId == null) {
            return Optional.absent();
        }
        boolean denormEntity = clazz == com.pelvanix.model.denorm.DenormEntity.class;
        Object value = retrieveObjectAsync(configStore, new ModelKey(customerId, objectType, objectId), propertyName,
                denormEntity ? null : clazz, timestamp).get();
        if (denormEntity && value != null) {
            value = new com.pelvanix.model.denorm.DenormEntity((com.google.protobuf.Message) value);
        }
        return Optional.fromNullable((T) value);
    }

    /** As above, for the object type of an entity type ("PACKAGE.CLASS.config", see ModelObjectMapper). */
    public static <T> Optional<T> retrieveObject(int customerId, ConfigStore configStore, String guid,
            String entityType, String propertyName, Class<T> clazz, long timestamp) throws Exception {
        return retrieveObject(customerId, configStore, guid, ModelObjectMapper.getIdForEntityType(entityType),
                propertyName, clazz, timestamp);
    }

    /** Stores the object's name (_name) at timestamp. */
    public static ListenableFuture<Void> storeName(ConfigStore configStore, ModelKey modelKey, String name,
            long timestamp) throws Exception {
        return store(modelKey, configStore, name, BaseCoreEntity.PropertyName._name.name(), timestamp, true);
    }

    /** Stores a denorm message (base64 of its bytes) as the object's _denorm at timestamp. */
    public static ListenableFuture<Void> storeDenormObject(ConfigStore configStore, ModelKey modelKey,
            MessageLite message, long timestamp) throws Exception {
        return store(modelKey, configStore, message, BaseCoreEntity.PropertyName._denorm.name(), timestamp, true);
    }

    /** Stores a denorm message (base64 of its bytes) as the given property at timestamp. */
    public static ListenableFuture<Void> storeDenormObject(ConfigStore configStore, ModelKey modelKey,
            MessageLite message, String propertyName, long timestamp, boolean indexable) throws Exception {
        return store(modelKey, configStore, message, propertyName, timestamp, indexable);
    }

    /**
     * The property at timestamp of every object of a type that has it then. Asked for as a DenormEntity, each _denorm
     * value comes wrapped in one, with its model key.
     */
    @SuppressWarnings("unchecked")
    public static <T> ListenableFuture<Iterable<T>> retrieveAllAtAsync(ConfigStore configStore, String propertyName,
            int objectType, Class<T> clazz, long timestamp, int customerId) {
        boolean denormEntity = clazz == com.pelvanix.model.denorm.DenormEntity.class;
        List<T> result = new ArrayList<>();
        try {
            for (ModelKey modelKey : retrieveAllModelKeysAt(configStore, propertyName, objectType, timestamp, customerId)) {
                Object value = retrieveObjectAsync(configStore, modelKey, propertyName, denormEntity ? null : clazz,
                        timestamp).get();
                result.add((T) (denormEntity && value != null
                        ? new com.pelvanix.model.denorm.DenormEntity((com.google.protobuf.Message) value, modelKey) : value));
            }
        } catch (Exception e) {
            return Futures.immediateFailedFuture(e);
        }
        return Futures.immediateFuture(result);
    }

    public static <T> ListenableFuture<Iterable<T>> retrieveAllLatestAsync(ConfigStore configStore,
            String propertyName, int objectType, Class<T> clazz, int customerId) throws Exception {
        return Futures.immediateFuture(retrieveAllLatest(configStore, propertyName, objectType, clazz, customerId));
    }

    /**
     * Model keys, with their version times, of every object of a type whose property exists at timestamp (0: now).
     */
    public static ListenableFuture<Iterable<ModelKey.WithTime>> retrieveAllIdsAt(ConfigStore configStore,
            String propertyName, int objectType, long timestamp, int customerId) throws Exception {
        timestamp = timestamp == 0 ? Long.MAX_VALUE : timestamp;
        List<ModelKey.WithTime> keys = new ArrayList<>();
        for (Pair<Long, Long> idAndTime : configStore.getAllObjectIdsAt(customerId, objectType, propertyName,
                timestamp, isIndexable(propertyName, objectType)).get()) {
            keys.add(new ModelKey.WithTime(new ModelKey(customerId, objectType, idAndTime.getLeft()),
                    idAndTime.getRight()));
        }
        return Futures.immediateFuture(keys);
    }

    /** A message already read; get() gives it as the message type that the caller assigns it to. */
    public static final class DenormResult {
        private final Object message;

        DenormResult(Object message) {
            this.message = message;
        }

        @SuppressWarnings("unchecked")
        public <T> T get() {
            return (T) message;
        }
    }

    /** The _denorm message at timestamp, merged into the builder; null when absent or deleted. */
    public static DenormResult retrieveDenormObjectAsync(ConfigStore configStore, ModelKey modelKey,
            com.google.protobuf.Message.Builder builder, long timestamp) throws Exception {
        String propertyName = BaseCoreEntity.PropertyName._denorm.name();
        String value = configStore.getPropertyAt(new ConfigKey(modelKey.getCustomerId(), modelKey.getObjectType(),
                modelKey.getObjectId()), propertyName, timestamp, isIndexable(propertyName,
                modelKey.getObjectType())).get();
        return new DenormResult(value == null ? null : builder.mergeFrom(Base64.getDecoder().decode(value)).build());
    }

    /**
     * The _denorm message at timestamp merged into the builder, with its version; null when absent or deleted. Raw, so
     * that the caller assigns it to a ValueWithVersion of the builder's message type.
     */
    @SuppressWarnings("rawtypes")
    public static ListenableFuture<ConfigStore.ValueWithVersion> retrieveDenormObjectWithTime(
            ConfigStore configStore, ModelKey modelKey, com.google.protobuf.Message.Builder builder, long timestamp) {
        String propertyName = BaseCoreEntity.PropertyName._denorm.name();
        try {
            ConfigStore.ValueWithVersion<String> version = configStore.getPropertyWithVersionAt(new ConfigKey(
                    modelKey.getCustomerId(), modelKey.getObjectType(), modelKey.getObjectId()), propertyName,
                    timestamp, isIndexable(propertyName, modelKey.getObjectType())).get();
            if (version == null || version.value == null) {
                return Futures.immediateFuture(null);
            }
            com.google.protobuf.Message value = builder.mergeFrom(Base64.getDecoder().decode(version.value)).build();
            return Futures.immediateFuture(new ConfigStore.ValueWithVersion<>(value, version.timestamp, version.version));
        } catch (Exception e) {
            return Futures.immediateFailedFuture(e);
        }
    }

    /** The vendor object (_vendor) at timestamp; absent when there is none. */
    public static <T> Optional<T> retrieveVendorObject(ConfigStore configStore, ModelKey modelKey, Class<T> clazz,
            long timestamp) throws Exception {
        return Optional.fromNullable(clazz.cast(retrieveObjectAsync(configStore, modelKey,
                BaseCoreEntity.PropertyName._vendor.name(), clazz, timestamp).get()));
    }

    /** Names are indexed (kept in the string table); every other property is a blob. */
    /** The versions of a property stored between start and end (inclusive), oldest first. */
    public static ListenableFuture<Iterable<ConfigStore.ValueWithVersion<String>>> retrieveTimeStampedTimeSeriesAsync(
            ConfigStore configStore, ModelKey modelKey, String propertyName, long start, long end) {
        return configStore.getPropertyTimeSeries(new ConfigKey(modelKey.getCustomerId(), modelKey.getObjectType(),
                modelKey.getObjectId()), propertyName, new com.pelvanix.storage.common.TimeSeriesFilter(start, end),
                isIndexable(propertyName, modelKey.getObjectType()));
    }

    public static ConfigStore.Indexable isIndexable(String propertyName, int objectType) {
        return BaseCoreEntity.PropertyName._name.name().equals(propertyName)
                ? ConfigStore.Indexable.INDEX : ConfigStore.Indexable.NOINDEX;
    }
}
