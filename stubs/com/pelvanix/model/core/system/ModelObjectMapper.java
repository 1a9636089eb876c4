// Stand-in for the platform's com.pelvanix.model.core.system.ModelObjectMapper: which class holds each
// object type's stored properties.
package com.pelvanix.model.core.system;

import com.pelvanix.model.core.BaseCoreEntity;

import java.util.HashMap;
import java.util.Map;

public final class ModelObjectMapper {
    /** Classes by object type number and property name. */
    private static final Map<String, Class<?>> CLASSES = new HashMap<>();

    private ModelObjectMapper() {
    }

    private static void register(int objectType, String propertyName, Class<?> clazz) {
        CLASSES.put(objectType + "/" + propertyName, clazz);
    }

    public static Class getClassForId(int objectType, String propertyName) {
        return CLASSES.get(objectType + "/" + propertyName);
    }

    public static Class getClassForId(int objectType) {
        return getClassForId(objectType, BaseCoreEntity.PropertyName._canonical.name());
    }
}
