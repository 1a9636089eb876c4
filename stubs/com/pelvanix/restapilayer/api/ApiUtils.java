// Plain stand-in for the platform's com.pelvanix.restapilayer.api.ApiUtils: helpers of the REST API layer; lets MainClass compile and run, loads no API type mappings.
package com.pelvanix.restapilayer.api;

import com.pelvanix.model.datamodel.DataModel;

import java.util.Map;
import java.util.TreeMap;

public class ApiUtils {
    private final DataModel dataModel;

    public ApiUtils(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    /** The type mappings of the resource: none here. */
    public Map<String, String> getTypeMapperRegistry(String resourcePath) {
        return new TreeMap<>();
    }
}
