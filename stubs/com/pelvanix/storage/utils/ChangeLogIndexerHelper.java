// Stand-in for the platform's com.pelvanix.storage.utils.ChangeLogIndexerHelper: the change-log indexer's bookmarks,
// kept as key-values of customer 0 named BOOKMARK_KEY_PREFIX + partition.
package com.pelvanix.storage.utils;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.BaseConfigStore;

public final class ChangeLogIndexerHelper {
    public static final String BOOKMARK_KEY_PREFIX = "changelog.indexer.bookmark.";

    private ChangeLogIndexerHelper() {
    }

    public static void deleteBookmarks(ConfigStore configStore) throws Exception {
        BaseConfigStore.KeyValMap kv = ((BaseConfigStore) configStore).new KeyValMap();
        for (String key : kv.entries(0).keySet()) {
            if (key.startsWith(BOOKMARK_KEY_PREFIX)) {
                kv.delete(0, key).get();
            }
        }
    }
}
