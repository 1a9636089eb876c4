// Stands in for the platform's com.pelvanix.model.metamodel.EntityType.
package com.pelvanix.model.metamodel;

import java.util.ArrayList;
import java.util.List;

public class EntityType extends Element {

    private final List<Element> elements = new ArrayList<Element>();

    public EntityType(String typeName) {
        super(typeName, typeName);
    }

    public String getTypeName() {
        return getName();
    }

    public List<Element> getElements() {
        return elements;
    }
}
