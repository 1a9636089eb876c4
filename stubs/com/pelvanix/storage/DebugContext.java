// Stand-in for the platform's com.pelvanix.storage.DebugContext: names who made a store change (for logs).
package com.pelvanix.storage;

public class DebugContext {
    private final String name;

    private DebugContext(String name) {
        this.name = name;
    }

    public static DebugContext create(String name) {
        return new DebugContext(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
