// Stand-in for the platform's com.pelvanix.model.core.utils.ModelUtils.
package com.pelvanix.model.core.utils;

import com.pelvanix.common.utils.CommonUtils;

public final class ModelUtils {
    private ModelUtils() {
    }

    /** The GUID of the inventory that a manager keeps of objects of the type. */
    public static String getInventoryGuid(com.pelvanix.model.protobufs.ObjectType objectType, String managerId) {
        return "Inventory:[" + objectType.name() + "]:" + managerId;
    }

    /** A stored property value as an object of the entity class (values are stored as JSON). */
    public static Object parseObject(String value, Class<?> entityClass, int objectType, String propertyName) {
        try {
            return value == null ? null : CommonUtils.parseObject(value, entityClass);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
