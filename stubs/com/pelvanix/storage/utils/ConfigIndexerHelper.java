// Stand-in for the platform's com.pelvanix.storage.utils.ConfigIndexerHelper: the config indexer's bookmarks of a customer.
package com.pelvanix.storage.utils;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.BaseConfigStore;

public final class ConfigIndexerHelper {
    private ConfigIndexerHelper() {
    }

    /** Deletes the customer's bookmarks (key-values named IndexOpsHelper.BOOKMARK_KEY_PREFIX + partition). */
    public static void deleteBookmarks(ConfigStore configStore, int customerId) throws Exception {
        BaseConfigStore.KeyValMap kv = ((BaseConfigStore) configStore).new KeyValMap();
        for (String key : kv.entries(customerId).keySet()) {
            if (key.startsWith(IndexOpsHelper.BOOKMARK_KEY_PREFIX)) {
                kv.delete(customerId, key).get();
            }
        }
    }
}
