/*
 * Seeds three denormalised analytics configs for customer 1000 and runs the search-tag updater on
 * the same store file. It then checks the file for the configs whose name was added to their
 * search tags. The config whose tags already hold its name is expected to be left out of the
 * update count.
 */
package com.pelvanix.tools.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denormalized.AnaConfigV2;
import com.pelvanix.model.denormalized.AnalyticsConfigurationDO;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.ToolTestBase;

import java.util.Base64;

import org.junit.Test;

public class AnaConfigSearchTagUpdaterTest extends ToolTestBase {

    @Test
    public void configNamesAreAddedToSearchTagsOnce() throws Exception {
        // The store file lists one customer and is named in the property before the PSQL store is
        // obtained.
        System.setProperty("configstore.file", file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}}}"));
        ConfigStore store = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        AnaConfigV2 th = AnaConfigV2.newBuilder().setModelKey("1000:573:1").setName("cpu high").addSearchTags("vm").build();
        AnaConfigV2 tagged = AnaConfigV2.newBuilder().setModelKey("1000:573:2").setName("mem").addSearchTags("mem").build();
        AnalyticsConfigurationDO outlier = AnalyticsConfigurationDO.newBuilder().setModelKey("1000:571:3").setName("out").build();
        // Each write is awaited, so all three are done before the tool starts on the file.
        ConfigStoreUtils.store(ModelKey.create("1000:573:1"), store, th, "_denorm", 10, true).get();
        ConfigStoreUtils.store(ModelKey.create("1000:573:2"), store, tagged, "_denorm", 10, true).get();
        ConfigStoreUtils.store(ModelKey.create("1000:571:3"), store, outlier, "_denorm", 10, true).get();
        Object[] run = exec(path("store.json"), AnaConfigSearchTagUpdater.class);
        assertEquals(run[1].toString(), 0, run[0]);
        // Two of three: the config named mem already has mem as a tag.
        assertTrue(run[1].toString().contains("Updated 2 configs successfully"));
        String stored = read("store.json");
        // Each expected message is the original with its name appended as the last tag, searched
        // for by its bytes' encoding in the file text.
        enc(stored, th.toBuilder().addSearchTags("cpu high").build().toByteArray());
        enc(stored, outlier.toBuilder().addSearchTags("out").build().toByteArray());
    }

    /**
     * Asserts that the file text contains the value encoded as Base64 without padding.
     */
    private static void enc(String stored, byte[] value) {
        assertTrue(stored.contains(Base64.getEncoder().withoutPadding().encodeToString(value)));
    }
}
