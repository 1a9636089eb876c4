// Stand-in for the platform's com.pelvanix.programs.utils.ProgramUtils: helpers of the platform programs.
package com.pelvanix.programs.utils;

import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.ModelObjectMapper;
import com.pelvanix.storage.config.ConfigStore;

public final class ProgramUtils {
    private ProgramUtils() {
    }

    public static Reference createCanonicalRef(ConfigStore configStore, int customerId, String guid, String entityType) {
        try {
            return createRef(configStore, customerId, guid, entityType, com.pelvanix.model.core.BaseCoreEntity.PropertyName._canonical.name());
        } catch (Exception e) {
            throw com.google.common.base.Throwables.propagate(e);
        }
    }

    /** As above, the reference carrying the object's name. */
    public static Reference createCanonicalRef(ConfigStore configStore, int customerId, String guid, String entityType,
            String name) {
        Reference reference = createCanonicalRef(configStore, customerId, guid, entityType);
        return new Reference(reference.getModelKey(), name);
    }

    /** A reference to the object of the GUID (given an object id when it has none) of the entity type. */
    public static Reference createRef(ConfigStore configStore, int customerId, String guid, String entityType,
            String propertyName) throws Exception {
        int objectType = ModelObjectMapper.getIdForEntityType(entityType);
        if (objectType < 0) {
            throw new IllegalArgumentException("Unknown entity type " + entityType);
        }
        return new Reference(new ModelKey(customerId, objectType, configStore.getOrCreateObjectId(customerId, guid).get()));
    }
}
