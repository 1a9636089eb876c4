// Stand-in for the platform's com.pelvanix.model.denorm.DenormModelUtils.
package com.pelvanix.model.denorm;

import com.pelvanix.model.core.system.ModelObjectMapper;
import com.pelvanix.model.core.BaseCoreEntity;

import java.lang.reflect.Method;

import org.apache.commons.codec.binary.Base64;

public final class DenormModelUtils {
    private DenormModelUtils() {
    }

    /** A stored _denorm value (base64 of the object type's denorm message) as that message. */
    public static Object parseObject(String value, int objectType) {
        Class<?> clazz = ModelObjectMapper.getClassForId(objectType, BaseCoreEntity.PropertyName._denorm.name());
        if (value == null) {
            return null;
        }
        if (clazz == null) {
            throw new IllegalArgumentException("No denorm class for object type " + objectType);
        }
        try {
            Method parseFrom = clazz.getMethod("parseFrom", byte[].class);
            return parseFrom.invoke(null, (Object) Base64.decodeBase64(value));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid denorm value of object type " + objectType, e);
        }
    }
}
