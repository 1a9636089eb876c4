// Stand-in for the platform's com.pelvanix.model.core.system.ModelKey: customerId:objectType:objectId.
package com.pelvanix.model.core.system;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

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

    /** With validate, an object type number that no ObjectType has is refused. */
    public ModelKey(int customerId, int objectType, long objectId, boolean validate) {
        this(customerId, objectType, objectId);
        if (validate && com.pelvanix.model.protobufs.ObjectType.valueOf(objectType) == null) {
            throw new IllegalArgumentException("Unknown object type " + objectType);
        }
    }

    public ModelKey(String key) {
        this(parse(key)[0].intValue(), parse(key)[1].intValue(), parse(key)[2]);
    }

    public static String createKey(int customerId, int objectType, long objectId) {
        return customerId + ":" + objectType + ":" + objectId;
    }

    public static ModelKey create(int customerId, int objectType, long objectId) {
        return new ModelKey(customerId, objectType, objectId);
    }

    private static Long[] parse(String key) {
        ModelKey mk = create(key);
        return new Long[] {(long) mk.customerId, (long) mk.objectType, mk.objectId};
    }

    @JsonCreator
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

    @JsonValue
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

    /** A model key with the time of a version of the object. */
    public static class WithTime {
        private final ModelKey modelKey;
        private final long time;

        public WithTime(ModelKey modelKey, long time) {
            this.modelKey = modelKey;
            this.time = time;
        }

        public ModelKey getModelKey() {
            return modelKey;
        }

        public long getTimestamp() {
            return time;
        }

        public String getKey() {
            return modelKey.getKey();
        }

        public String getKeyWithTime() {
            return modelKey.getKey() + "@" + time;
        }
    }
}
