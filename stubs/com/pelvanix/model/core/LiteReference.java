// Stand-in for the platform's com.pelvanix.model.core.LiteReference: a reference held as its model key text.
package com.pelvanix.model.core;

public class LiteReference {
    public String modelKey;

    public LiteReference(String modelKey) {
        this.modelKey = modelKey;
    }

    @Override
    public String toString() {
        return modelKey;
    }
}
