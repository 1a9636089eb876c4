// Stands in for the platform's com.pelvanix.model.metamodel.SchemaBuilder.
package com.pelvanix.model.metamodel;

public interface SchemaBuilder {

    Schema build();
}
