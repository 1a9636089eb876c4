// Stands in for the platform's com.pelvanix.model.metamodel.Annotation.
package com.pelvanix.model.metamodel;

public class Annotation {

    private final String value;

    public Annotation(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
