// Stand-in for the platform's com.pelvanix.storage.config.fdb.stores.FdbCfgStoreUtils: reads over the config
// store's FDB indexes.
package com.pelvanix.storage.config.fdb.stores;

import com.google.common.hash.BloomFilter;
import com.google.common.hash.Funnels;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.config.fdb.common.FDB;
import com.pelvanix.storage.config.fdb.helpers.CfgDirHelper;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public final class FdbCfgStoreUtils {
    private FdbCfgStoreUtils() {
    }

    /**
     * The object ids of the customer that have a live (not deleted) newest version of any of the object type and
     * property pairs, in a Bloom filter sized for the expected number of ids.
     */
    public static BloomFilter<Long> getOIDsFromEndIndex(FDB fdb, CfgDirHelper dirHelper, int customerId,
            List<Pair<ObjectType, BaseCoreEntity.PropertyName>> otProps, int expected) throws Exception {
        BloomFilter<Long> bloom = BloomFilter.create(Funnels.longFunnel(), expected);
        for (Pair<ObjectType, BaseCoreEntity.PropertyName> otProp : otProps) {
            for (Pair<Long, Long> idAndTime : fdb.store().getAllObjectIdsAt(customerId, otProp.getLeft().getNumber(),
                    otProp.getRight().name(), Long.MAX_VALUE, null).get()) {
                bloom.put(idAndTime.getLeft());
            }
        }
        return bloom;
    }
}
