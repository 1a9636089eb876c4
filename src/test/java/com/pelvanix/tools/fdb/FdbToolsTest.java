/*
 * Tests for tools that act on the store shared through StoreTestBase: store() gives the config
 * store the test writes to, and output() returns what a tool printed. ClassRoles and
 * CfgMasterNodeDeleter are called through main in the same JVM. StaleGuidChecker is started in a
 * child JVM that reads the same store file through the configstore.file property, and the test
 * checks its combined stdout and stderr.
 */
package com.pelvanix.tools.fdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.Lists;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.tools.commands.StoreTestBase;

import java.util.List;

import org.junit.Test;

public class FdbToolsTest extends StoreTestBase {
    @Test
    public void classRolesPrintsFitnessOrdinalsAsCsv() {
        ClassRoles.main(new String[0]);
        String out = output();
        assertTrue(out, out.startsWith("Role/Class,StorageClass,LogClass,"));
        // Each row is a role followed by one fitness ordinal per class column, in the header's
        // column order.
        assertTrue(out, out.contains("\nStorage,0,4,5,2,4,5,5,5,5,5,5,5,5,5\n"));
        assertTrue(out, out.contains("\nTLog,4,0,5,2,1,"));
    }

    @Test
    public void cfgMasterNodeDeleterErasesTheVersionStartingAtTheGivenTime() throws Exception {
        ConfigKey key = new ConfigKey(1000, 1, 42);
        store().addProperty(key, "_canonical", 1000, "v1", null).get();
        store().addProperty(key, "_canonical", 2000, "v2", null).get();

        // -st selects the version by its start time, so only the version written at 2000 is
        // erased.
        CfgMasterNodeDeleter.main(new String[] {"-cid", "1000", "-ot", "1", "-oid", "42", "-p", "_canonical", "-st", "2000"});

        List<ConfigStore.ValueWithVersion<String>> left = Lists.newArrayList(store().getPropertyTimeSeries(key,
                "_canonical", new TimeSeriesFilter(), null).get());
        assertEquals(1, left.size());
        assertEquals("v1", left.get(0).value);
    }

    @Test
    public void staleGuidCheckerCountsGuidsWhoseObjectIsGone() throws Exception {
        // Three ids are created for customer 1000. Only "g-live" ends with a live canonical,
        // because "g-gone" is deleted at 2000 and "g-never" never gets one; hence total=3 valid=1.
        long live = store().getOrCreateObjectId(1000, "g-live").get();
        long gone = store().getOrCreateObjectId(1000, "g-gone").get();
        store().getOrCreateObjectId(1000, "g-never").get();
        store().addProperty(new ConfigKey(1000, 1, live), "_canonical", 1000, "{}", null).get();
        store().addProperty(new ConfigKey(1000, 1, gone), "_canonical", 1000, "{}", null).get();
        store().deleteProperty(new ConfigKey(1000, 1, gone), "_canonical", 2000, null).get();

        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dexpected=1000",
                "-Dconfigstore.file=" + storeFile, "-cp", System.getProperty("java.class.path"),
                StaleGuidChecker.class.getName()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        // The child's output also has a line for customer 2000 and ends with the done marker, so
        // the test shows the checker walked past customer 1000.
        assertTrue(out, out.contains("cid=1000 ") && out.contains(" total=3 valid=1 "));
        assertTrue(out, out.contains("cid=2000 ") && out.endsWith("-- done --\n"));
    }
}
