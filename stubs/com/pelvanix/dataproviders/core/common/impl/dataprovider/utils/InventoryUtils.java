// Stand-in for the platform's com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.InventoryUtils: builds
// the data providers' inventory change messages (the same messages as storage.session.InventoryUtils).
package com.pelvanix.dataproviders.core.common.impl.dataprovider.utils;

import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import java.util.Collection;

public final class InventoryUtils {
    private InventoryUtils() {
    }

    /** An inventory change message at time whose payload is the JSON list of the model keys (of one type). */
    public static SelfDescribingMessageDO getInventoryChangeSDM(int customerId, long time, String sourceId,
            Collection<String> modelKeys, ObjectType objectType) {
        return com.pelvanix.storage.session.InventoryUtils.getInventoryChangeSDM(customerId, time, sourceId,
                modelKeys, objectType);
    }
}
