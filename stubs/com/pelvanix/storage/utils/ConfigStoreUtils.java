// Stand-in for the platform's com.pelvanix.storage.utils.ConfigStoreUtils: typed access to stored entities.
package com.pelvanix.storage.utils;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.storage.config.ConfigStore;

public final class ConfigStoreUtils {
    private ConfigStoreUtils() {
    }

    /** Names are indexed (kept in the string table); every other property is a blob. */
    public static ConfigStore.Indexable isIndexable(String propertyName, int objectType) {
        return BaseCoreEntity.PropertyName._name.name().equals(propertyName)
                ? ConfigStore.Indexable.INDEX : ConfigStore.Indexable.NOINDEX;
    }
}
