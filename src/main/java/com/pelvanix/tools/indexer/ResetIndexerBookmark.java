/*
 * Uses an uncached PSQL config store and a service health registry built on it with the default
 * types. main runs reset once, and if anything throws, it prints the stack trace and exits with
 * status 1.
 */
package com.pelvanix.tools.indexer;

import com.pelvanix.servicemgmt.servicehealth.ServiceErrorCode;
import com.pelvanix.servicemgmt.servicehealth.ServiceHealthRegistry;
import com.pelvanix.servicemgmt.servicehealth.ServiceType;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ChangeLogIndexerHelper;
import com.pelvanix.storage.utils.ConfigIndexerHelper;

/**
 * Tool to reset the indexer bookmarks and mark re-indexing as in progress for every customer
 */
public class ResetIndexerBookmark {
    public static void main(String[] args) {
        try {
            reset();
        } catch (Exception e) {
            System.err.println("Caught exception resetting indexer bookmarks");
            e.printStackTrace();
            System.exit(1);
        }
    }

    private static void reset() throws Exception {
        final ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL);
        final ServiceHealthRegistry serviceHealthRegistry = ServiceHealthRegistry
                .instance(configStore, ServiceHealthRegistry.getDefaultTypes());
        final String msg = "com.pelvanix.tools.indexer.ResetIndexerBookmark.reindexingInProgress";
        final ServiceType serviceType = ServiceType.INDEXER;
        final ServiceErrorCode errorCode = ServiceErrorCode.INDEXER_BOOKMARK_RESET;

        // For each customer, the customer's config bookmarks are deleted first, then the
        // change-log bookmarks, whose call takes no customer id and so runs again on every pass,
        // and then the health entry is set. An exception partway leaves earlier customers already
        // handled and later ones untouched.
        for (int customerId : configStore.getCustomerStore().listCustomers().get()) {
            // delete existing bookmarks
            ConfigIndexerHelper.deleteBookmarks(configStore, customerId);
            ChangeLogIndexerHelper.deleteBookmarks(configStore);

            // set re-indexing in progress
            serviceHealthRegistry.set(serviceType, "", errorCode, customerId, null, msg, null);
        }
    }
}
