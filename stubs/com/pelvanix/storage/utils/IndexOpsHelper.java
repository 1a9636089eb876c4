// Stand-in for the platform's com.pelvanix.storage.utils.IndexOpsHelper: indexer bookmark reads over the config store.
package com.pelvanix.storage.utils;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.BaseConfigStore;

import java.util.Map;

public class IndexOpsHelper {
    /** The indexer keeps one bookmark (epoch millis of the last indexed document) per partition, as key-values of the customer. */
    public static final String BOOKMARK_KEY_PREFIX = "indexer.bookmark.";

    private final com.pelvanix.model.datamodel.DataModel dataModel;
    private final ConfigStore configStore;
    private final com.pelvanix.storage.config.ConfigIndexerFactory.ChangeLogIndexer indexer;

    public IndexOpsHelper(com.pelvanix.model.datamodel.DataModel dataModel, ConfigStore configStore,
            com.pelvanix.storage.config.ConfigIndexerFactory.ChangeLogIndexer indexer) {
        this.dataModel = dataModel;
        this.configStore = configStore;
        this.indexer = indexer;
    }

    /** The oldest of the customer's bookmarks (everything before it is indexed); 0 when the customer has none. */
    public static long getLatestIndexedDocTs(int customerId, ConfigStore configStore) {
        Map<String, String> entries = ((BaseConfigStore) configStore).new KeyValMap().entries(customerId);
        long min = Long.MAX_VALUE;
        for (Map.Entry<String, String> e : entries.entrySet()) {
            if (e.getKey().startsWith(BOOKMARK_KEY_PREFIX)) {
                min = Math.min(min, Long.parseLong(e.getValue().trim()));
            }
        }
        return min == Long.MAX_VALUE ? 0 : min;
    }
}
