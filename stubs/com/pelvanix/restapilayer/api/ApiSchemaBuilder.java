// Plain stand-in for the platform's com.pelvanix.restapilayer.api.ApiSchemaBuilder: the REST API layer's schema; lets MainClass compile and run, the schema has no types.
package com.pelvanix.restapilayer.api;

import com.pelvanix.model.metamodel.Schema;

public final class ApiSchemaBuilder {
    private ApiSchemaBuilder() {
    }

    public static Schema getApiSchema() {
        return new Schema();
    }
}
