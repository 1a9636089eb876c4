/*
 * Tests that ResetIndexerBookmark, called through main on the StoreTestBase store, deletes the
 * indexer bookmark keys of every customer, including the change-log bookmark kept under customer
 * 0. Other keys are kept, and the health registry afterwards holds one bookmark-reset error for
 * each of the two customers with bookmarks.
 */
package com.pelvanix.tools.indexer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelvanix.servicemgmt.servicehealth.ServiceErrorCode;
import com.pelvanix.servicemgmt.servicehealth.ServiceErrors;
import com.pelvanix.servicemgmt.servicehealth.ServiceHealthRegistry;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.tools.commands.StoreTestBase;

import org.junit.Test;

public class ResetIndexerBookmarkTest extends StoreTestBase {
    @Test
    public void deletesBookmarksAndFlagsReindexingPerCustomer() throws Exception {
        ConfigStore.KeyValueStore kv = store().getKeyValStore();
        kv.set(1000, "indexer.bookmark.0", "100", 0).get();
        kv.set(2000, "indexer.bookmark.3", "300", 0).get();
        // The change-log bookmark is kept under customer 0 and has its own prefix, so it is
        // deleted separately from the per-customer ones.
        kv.set(0, "changelog.indexer.bookmark.0", "5", 0).get();

        ResetIndexerBookmark.main(new String[0]);

        assertNull(kv.get(1000, "indexer.bookmark.0").get());
        assertNull(kv.get(2000, "indexer.bookmark.3").get());
        assertNull(kv.get(0, "changelog.indexer.bookmark.0").get());
        // "greeting" is not written by this test; its survival shows that keys outside the
        // bookmark prefixes are kept.
        assertEquals("hello", kv.get(1000, "greeting").get());
        ServiceErrors errors = ServiceHealthRegistry.instance(store(), ServiceHealthRegistry.getDefaultTypes()).getHealth().build();
        // Two errors match customers 1000 and 2000, and the one at index 1 belongs to 2000.
        assertEquals(2, errors.getErrorCount());
        assertEquals(ServiceErrorCode.INDEXER_BOOKMARK_RESET, errors.getError(1).getCode());
        assertEquals(2000, errors.getError(1).getCustomerId());
    }
}
