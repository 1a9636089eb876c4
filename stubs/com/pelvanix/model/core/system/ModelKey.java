// Stand-in for the platform's com.pelvanix.model.core.system.ModelKey: customerId:objectType:objectId.
package com.pelvanix.model.core.system;

import java.util.Objects;

public class ModelKey {
    private final int customerId;
    private final int objectType;
    private final long objectId;

    public ModelKey(int customerId, int objectType, long objectId) {
        this.customerId = customerId;
        this.objectType = objectType;
        this.objectId = objectId;
    }

    public static ModelKey create(String key) {
        String[] parts = key.trim().split(":");
        if (parts.length != 3) {
            throw new IllegalArgumentException("Invalid model key: " + key);
        }
        return new ModelKey(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Long.parseLong(parts[2]));
    }

    public int getCustomerId() {
        return customerId;
    }

    public int getObjectType() {
        return objectType;
    }

    public long getObjectId() {
        return objectId;
    }

    public String getKey() {
        return customerId + ":" + objectType + ":" + objectId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ModelKey)) {
            return false;
        }
        ModelKey other = (ModelKey) o;
        return customerId == other.customerId && objectType == other.objectType && objectId == other.objectId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(customerId, objectType, objectId);
    }

    @Override
    public String toString() {
        return getKey();
    }
}
