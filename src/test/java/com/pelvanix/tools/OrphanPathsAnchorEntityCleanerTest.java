/*
 * Runs OrphanPathsAnchorEntityCleaner and its test helper against a JSON store file, then checks
 * their printed output and the delete versions written back. The cleanup marker under the
 * deployment folder is deleted before and after every test, so each test starts and ends without
 * it.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OrphanPathsAnchorEntityCleanerTest extends ToolTestBase {
    private static final File MARKER = new File("/home/ubuntu/build-target/deployment/.pae_cleanup");

    @Before
    @After
    public void removeMarker() {
        MARKER.delete();
    }

    @Test
    public void cleanerDeletesThePathsOfADeletedVnic() throws Exception {
        String vnic = "\"{\\\"@class\\\": \\\"com.pelvanix.model.vmware.vcenter.core.Vnic\\\"}\"";
        // Customer 1000 has VNIC 1000:18:1, alive at 1000 and deleted at 2000 (null value), and
        // anchor 1000:60:5, which points to that VNIC and to path 1000:61:51.
        String store = file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}}, \"entities\": {"
                + "\"1000:18:1\": {\"_canonical\": [{\"timestamp\": 1000, \"value\": " + vnic + "}, {\"timestamp\": 2000, \"value\": null}]},"
                + "\"1000:60:5\": {\"_canonical\": [{\"timestamp\": 1000, \"value\": \"{\\\"@class\\\": \\\"com.pelvanix.model.core.PathsAnchorEntity\\\", "
                + "\\\"modelKey\\\": \\\"1000:60:5\\\", \\\"anchorEntityRef\\\": {\\\"modelKey\\\": \\\"1000:18:1\\\"}, "
                + "\\\"paths\\\": [{\\\"modelKey\\\": \\\"1000:61:51\\\"}]}\"}]}}}");
        // The arguments are 10 and 1; the next test shows that the first one is the batch size.
        Object[] run = exec(store, OrphanPathsAnchorEntityCleaner.class, "10", "1");
        assertTrue((String) run[1], ((String) run[1]).contains("Cleanup completed successfully: true"));
        // the anchor and its path get a delete at the VNIC's delete time
        assertTrue(read("store.json").replaceAll("\\s", "").contains("\"key\":\"1000:60:5\",\"property\":\"_canonical\",\"timestamp\":2000"));
    }

    @Test
    public void cleanerRejectsANonPositiveBatchSize() throws Exception {
        // The store is an empty object here, and the batch size of 0 must still produce the
        // batch-size message.
        Object[] run = exec(file("store.json", "{}"), OrphanPathsAnchorEntityCleaner.class, "0", "1");
        assertTrue((String) run[1], ((String) run[1]).contains("batchsize must be a +ve no"));
    }

    @Test
    public void testHelperMarksTheNormalGraphDeletedButCannotDropZombieRowsOutsidePostgres() throws Exception {
        String store = file("store.json", "{\"customers\": {\"10000\": {\"name\": \"acme\"}}}");
        // Customer 10000 is the only seeded data; the helper builds the rest itself.
        Object[] run = exec(store, OrphanPathsAnchorEntityCleanerTestHelper.class);
        String out = (String) run[1];
        // Exit status 1 is the expected result here. The counts show the normal graph marked
        // deleted, while the "row should have been deleted" line reports the zombie rows that
        // remain.
        assertEquals(out, 1, run[0]);
        assertTrue(out, out.contains("ZombiePaes=1, DeletedPaths=2, DeletedPaes=1"));
        assertTrue(out, out.contains("row should have been deleted"));
    }
}
