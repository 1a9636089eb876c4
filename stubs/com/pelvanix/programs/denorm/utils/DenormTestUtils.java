// Stand-in for the platform's com.pelvanix.programs.denorm.utils.DenormTestUtils: runs denormalization in-process.
// The stand-in denormalizer projects an entity's _canonical JSON onto its type's _denorm message (fields of the same
// name), prints it, and stores it as the _denorm at the time when the properties say STORE_DENORM.
package com.pelvanix.programs.denorm.utils;

import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.ModelObjectMapper;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.Map;

public final class DenormTestUtils {
    private static final String CANONICAL = BaseCoreEntity.PropertyName._canonical.name();

    private DenormTestUtils() {
    }

    /** Denormalizes every entity of the type whose property exists at time. */
    public static void runDenormForType(ConfigStore configStore, int objectType, long time, int customerId,
            ConfigStoreFactory.StoreType configStoreType, MetricStoreFactory.StoreType metricStoreType,
            Map<String, Object> properties, String propertyName) throws Exception {
        for (ModelKey mk : ConfigStoreUtils.retrieveAllModelKeysAt(configStore, propertyName, objectType, time,
                customerId)) {
            denorm(configStore, mk, time, properties);
        }
    }

    /** Denormalizes one entity, on the store of the type. */
    public static void runDenormForMK(ModelKey modelKey, long time, ConfigStoreFactory.StoreType configStoreType,
            MetricStoreFactory.StoreType metricStoreType, Map<String, Object> properties) throws Exception {
        denorm(ConfigStoreFactory.getInstance().getOrCreateStore(configStoreType), modelKey, time, properties);
    }

    private static com.fasterxml.jackson.databind.JsonNode withoutNulls(com.fasterxml.jackson.databind.JsonNode node) {
        if (node.isObject()) {
            ((com.fasterxml.jackson.databind.node.ObjectNode) node).properties().removeIf(e -> e.getValue().isNull());
        }
        node.forEach(DenormTestUtils::withoutNulls);
        return node;
    }

    private static void denorm(ConfigStore configStore, ModelKey mk, long time, Map<String, Object> properties)
            throws Exception {
        Class<?> denormClass = ModelObjectMapper.getClassForId(mk.getObjectType(),
                BaseCoreEntity.PropertyName._denorm.name());
        if (denormClass == null) {
            System.out.println(String.format("No denorm model for object type %d: %s skipped", mk.getObjectType(), mk));
            return;
        }
        String canonical = configStore.getPropertyAt(new ConfigKey(mk.getCustomerId(), mk.getObjectType(),
                mk.getObjectId()), CANONICAL, time, ConfigStore.Indexable.NOINDEX).get();
        if (canonical == null) {
            System.out.println(String.format("No canonical for %s at %d", mk, time));
            return;
        }
        Message.Builder builder = (Message.Builder) denormClass.getMethod("newBuilder").invoke(null);
        com.fasterxml.jackson.databind.node.ObjectNode fields = (com.fasterxml.jackson.databind.node.ObjectNode)
                CommonUtils.getObjectMapper().readTree(canonical);
        fields.retain(builder.getDescriptorForType().getFields().stream().map(f -> f.getName())
                .collect(java.util.stream.Collectors.toSet()));
        JsonFormat.merge(withoutNulls(fields).toString(), builder);
        Message denorm = builder.build();
        System.out.println(String.format("Denorm of %s at %d: %s", mk, time, JsonFormat.printToString(denorm)));
        if (Boolean.TRUE.equals(properties.get("STORE_DENORM"))) {
            ConfigStoreUtils.storeDenormObject(configStore, mk, denorm, time).get();
        }
    }
}
