// Stand-in for the platform's com.pelvanix.storage.flowstore.model.MinFlowInfo: the minimal facts of a flow at a time.
package com.pelvanix.storage.flowstore.model;

public class MinFlowInfo {
    private final String modelKey;
    private final long timestamp;
    private final String name;

    /** A flow's model key, the time of its version that was read and its name then. */
    public MinFlowInfo(String modelKey, long timestamp, String name) {
        this.modelKey = modelKey;
        this.timestamp = timestamp;
        this.name = name;
    }

    public String getModelKey() {
        return modelKey;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "MinFlowInfo{modelKey=" + modelKey + ", timestamp=" + timestamp + ", name=" + name + "}";
    }
}
