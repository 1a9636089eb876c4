// Stand-in for the platform's com.pelvanix.model.core.system.ObjectTypeKey: a customer's object type.
package com.pelvanix.model.core.system;

import com.pelvanix.model.protobufs.ObjectType;

public class ObjectTypeKey {
    private final int customerId;
    private final ObjectType objectType;

    private ObjectTypeKey(int customerId, ObjectType objectType) {
        this.customerId = customerId;
        this.objectType = objectType;
    }

    public static ObjectTypeKey create(int customerId, ObjectType objectType) {
        return new ObjectTypeKey(customerId, objectType);
    }

    public int getCustomerId() {
        return customerId;
    }

    public ObjectType getObjectType() {
        return objectType;
    }
}
