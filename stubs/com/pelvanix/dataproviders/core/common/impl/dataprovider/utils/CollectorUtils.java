// Stand-in for the platform's com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.CollectorUtils: the collector's shared setup (its config store).
package com.pelvanix.dataproviders.core.common.impl.dataprovider.utils;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

public final class CollectorUtils {
    private static ConfigStore configStore;

    private CollectorUtils() {
    }

    /** Opens the collector's config store of the given type; the config path may be null. */
    public static synchronized void init(String collectorConfigPath, ConfigStoreFactory.StoreType storeType) {
        configStore = ConfigStoreFactory.getInstance().getOrCreateStore(storeType);
    }
}
