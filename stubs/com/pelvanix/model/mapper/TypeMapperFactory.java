// Stand-in for the platform's com.pelvanix.model.mapper.TypeMapperFactory: makes the mapper between two schemas' types.
package com.pelvanix.model.mapper;

public interface TypeMapperFactory {
    Object getMapper();
}
