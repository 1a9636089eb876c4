// Stand-in for the platform's com.pelvanix.model.utils.ModelUtils: lookups of well-known model objects.
package com.pelvanix.model.utils;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vrni.system.NITenantSystem;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.Optional;

import org.apache.commons.lang3.tuple.Pair;

public final class ModelUtils {
    private ModelUtils() {
    }

    /** The customer's NI_TENANT_SYSTEM entity existing at the time (the lowest object id if several). */
    public static Optional<NITenantSystem> getTenantSystem(int customerId, long time, ConfigStore configStore) throws Exception {
        long lowest = Long.MAX_VALUE;
        for (Pair<Long, Long> idAndTime : configStore.getAllObjectIdsAt(customerId, ObjectType.NI_TENANT_SYSTEM.getNumber(),
                BaseCoreEntity.PropertyName._canonical.name(), time, ConfigStore.Indexable.NOINDEX).get()) {
            lowest = Math.min(lowest, idAndTime.getLeft());
        }
        if (lowest == Long.MAX_VALUE) {
            return Optional.empty();
        }
        ModelKey mk = new ModelKey(customerId, ObjectType.NI_TENANT_SYSTEM.getNumber(), lowest);
        NITenantSystem system = ConfigStoreUtils.retrieveCanonicalObject(configStore, mk, NITenantSystem.class, time).orNull();
        if (system != null) {
            system.setModelKey(mk);
        }
        return Optional.ofNullable(system);
    }
}
