// Plain stand-in for the platform's com.pelvanix.restapilayer.api.resources.mapper.DenormToApiMapperFactory: maps denormalized types to API types; lets MainClass compile and run, maps no types (its mapper is the type mapping registry it is given).
package com.pelvanix.restapilayer.api.resources.mapper;

import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.mapper.TypeMapperFactory;
import com.pelvanix.model.metamodel.Schema;
import com.pelvanix.restapilayer.api.ApiUtils;
import com.pelvanix.storage.config.ConfigStore;

import java.util.Map;

public class DenormToApiMapperFactory implements TypeMapperFactory {
    private final Map<String, String> typeMapperRegistry;

    public DenormToApiMapperFactory(ConfigStore configStore, DataModel dataModel, Schema denormSchema, Schema apiSchema,
            ApiUtils apiUtils, Map<String, String> typeMapperRegistry) {
        this.typeMapperRegistry = typeMapperRegistry;
    }

    @Override
    public Object getMapper() {
        return typeMapperRegistry;
    }
}
