// Stands in for the platform's com.pelvanix.model.metamodel.Schema.
package com.pelvanix.model.metamodel;

import java.util.ArrayList;
import java.util.List;

public class Schema {

    private final List<EntityType> types = new ArrayList<EntityType>();

    private final List<EnumType> enumTypes = new ArrayList<EnumType>();

    public List<EntityType> getTypes() {
        return types;
    }

    public List<EnumType> getEnumTypes() {
        return enumTypes;
    }
}
