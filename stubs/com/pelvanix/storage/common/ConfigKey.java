// Stand-in for the platform's com.pelvanix.storage.common.ConfigKey: a stored object's key, customerId:objectType:objectId.
package com.pelvanix.storage.common;

public class ConfigKey {
    public final int customerId;
    public final int objectType;
    public final long objectId;

    public ConfigKey(int customerId, int objectType, long objectId) {
        this.customerId = customerId;
        this.objectType = objectType;
        this.objectId = objectId;
    }

    public static ConfigKey parseSerializedKey(String key) {
        String[] parts = key.split(":");
        if (parts.length != 3) {
            throw new IllegalArgumentException("Invalid key: " + key);
        }
        return new ConfigKey(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Long.parseLong(parts[2]));
    }

    public String serialize() {
        return customerId + ":" + objectType + ":" + objectId;
    }

    @Override
    public String toString() {
        return serialize();
    }
}
