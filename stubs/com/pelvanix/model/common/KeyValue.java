// Stand-in for the platform's com.pelvanix.model.common.KeyValue: a key and its value.
package com.pelvanix.model.common;

public class KeyValue {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
