// Stands in for the platform's com.pelvanix.model.metamodel.Element.
package com.pelvanix.model.metamodel;

import java.util.LinkedHashMap;
import java.util.Map;

public class Element {

    private final String name;

    private final String type;

    private final Map<String, Annotation> annotations = new LinkedHashMap<String, Annotation>();

    public Element(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Element addAnnotation(String annotationName, String value) {
        annotations.put(annotationName, new Annotation(value));
        return this;
    }

    public Annotation getAnnotation(String annotationName) {
        return annotations.get(annotationName);
    }
}
