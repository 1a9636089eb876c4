/*
 * Checks that AnalyseFdbStore reports the stored changes of one customer, counted per object type
 * and per object.
 */
package com.pelvanix.tools.commands.platform;

import static org.junit.Assert.assertTrue;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.StoreTestBase;

import org.junit.Test;

public class AnalyseFdbStoreTest extends StoreTestBase {

    @Test
    public void changesAreCountedPerTypeAndObject() throws Exception {
        long t = 10;
        // Timestamps run from 10 to 14: 1000:18:1 is written twice, 1000:18:2 once, and 1000:42:3
        // and 2000:18:4 once each.
        for (String mk : new String[] {"1000:18:1", "1000:18:1", "1000:18:2", "1000:42:3", "2000:18:4"}) {
            BaseCoreEntity e = new BaseCoreEntity(new ModelKey(mk));
            ConfigStoreUtils.store(e.getModelKey(), store(), e, "_canonical", t++, true).get();
        }
        AnalyseFdbStore.main(new String[] {"-cid", "1000", "-n1", "1"});
        String out = output();
        // Type 18 is reported under the name VNIC.
        assertTrue(out, out.contains("VNIC, _canonical:2, 1, 0, "));
        // Per-object counts are 2 for 1000:18:1, from its two writes, and 1 for 1000:18:2.
        assertTrue(out, out.contains("_canonical 1000:18:1 2") && out.contains("_canonical 1000:18:2 1"));
        assertTrue(out, !out.contains("1000:42:3") && !out.contains("2000:18:4"));
    }
}
