// Stand-in for the platform's com.pelvanix.model.EntityKeyName: an entity named by its model key (as text) and name, with a bag of extra properties.
package com.pelvanix.model;

import java.util.Properties;

public class EntityKeyName {
    private final String key;
    private final String name;
    private final Properties propertyBag = new Properties();

    public EntityKeyName(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public Properties getPropertyBag() {
        return propertyBag;
    }

    @Override
    public String toString() {
        return key + (name == null ? "" : " (" + name + ")") + (propertyBag.isEmpty() ? "" : " " + propertyBag);
    }
}
