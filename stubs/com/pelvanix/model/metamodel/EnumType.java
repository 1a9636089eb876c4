// Stands in for the platform's com.pelvanix.model.metamodel.EnumType.
package com.pelvanix.model.metamodel;

import java.util.ArrayList;
import java.util.List;

public class EnumType extends Element {

    private final List<String> values = new ArrayList<String>();

    public EnumType(String name) {
        super(name, name);
    }

    public List<String> getValues() {
        return values;
    }
}
