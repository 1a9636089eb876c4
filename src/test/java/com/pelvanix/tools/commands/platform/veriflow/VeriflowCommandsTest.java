/*
 * Seeds a network snapshot with two versions, plus two parsed devices, then runs the snapshot,
 * device and DPA browsing commands and a forced map layout against them. `snapshot` stores one
 * NetworkSnapshot version per timestamp under the same model key. `parsedDevice` stores a device's
 * canonical, name and marker properties and its vendor data under a catalog id. `seedSnapshots`
 * asserts the ids these calls receive, so the keys in later expectations hold.
 */
package com.pelvanix.tools.commands.platform.veriflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.veriflow.NetworkSnapshot;
import com.pelvanix.model.veriflow.SnapshotDeviceData;
import com.pelvanix.model.veriflow.SnapshotDeviceStage;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.StoreTestBase;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class VeriflowCommandsTest extends StoreTestBase {
    /**
     * Used for properties that need no index; only the _name property is stored with INDEX.
     */
    private static final ConfigStore.Indexable NO = ConfigStore.Indexable.NOINDEX;

    /**
     * Builds one snapshot entry for device 1000:73:oid with a stage, a rule count and the unknown
     * flag.
     */
    private static SnapshotDeviceData device(long oid, SnapshotDeviceStage stage, int rules, boolean unknown) {
        SnapshotDeviceData d = new SnapshotDeviceData();
        d.setDevice(new Reference(new ModelKey(1000, 73, oid)));
        d.setStage(stage);
        d.setRuleCount(rules);
        d.setUnknown(unknown);
        return d;
    }

    /**
     * Every call stores under 1000:1300:1 with ts as the version timestamp, so repeated calls add
     * versions of one snapshot.
     */
    private static void snapshot(long ts, NetworkSnapshot.Stage stage, SnapshotDeviceData... devices) throws Exception {
        NetworkSnapshot s = new NetworkSnapshot();
        s.setModelKey(new ModelKey("1000:1300:1"));
        s.setSnapshotTs(ts);
        s.setStartTs(ts);
        // Only completed snapshots get an end 45000 ms after the start, which the report shows as
        // 45 seconds; other stages keep 0.
        s.setEndTs(stage == NetworkSnapshot.Stage.COMPLETED ? ts + 45000 : 0);
        s.setStage(stage);
        s.setDevices(Arrays.asList(devices));
        ConfigStoreUtils.store(s.getModelKey(), store(), s, "_canonical", ts, true).get();
    }

    private static void parsedDevice(long oid, String name, long vendorOid) throws Exception {
        ConfigKey key = new ConfigKey(1000, 73, oid);
        store().addProperty(key, "_canonical", 10, "{\"managerId\":\"m\",\"vendorId\":\"" + name + "\"}", NO).get();
        store().addProperty(key, "_name", 10, name, ConfigStore.Indexable.INDEX).get();
        store().addProperty(key, "_marker", 10, "m" + oid, NO).get();
        assertEquals(vendorOid, (long) store().getOrCreateObjectId(1000, "m:CATALOG_" + name).get());
        store().addProperty(new ConfigKey(1000, 93, vendorOid), "_vendor", 500, "{\"name\":\"" + name
                + "\",\"categories\":{\"ROUTES\":[\"10.0.0.0/8\"],\"DPA_RULE_TABLES\":{\"acl\":["
                + "{\"match\":\"dst 10.0.0.0/8\",\"action\":\"permit\"},{\"match\":\"any\",\"action\":\"deny\"}]}}}", NO).get();
    }

    @BeforeClass
    public static void seedSnapshots() throws Exception {
        // NETWORK_SNAPSHOT must be the customer's first created id, 1, which matches the snapshot
        // key 1000:1300:1.
        assertEquals(1L, (long) store().getOrCreateObjectId(1000, "NETWORK_SNAPSHOT").get());
        parsedDevice(10, "sw-a", 2);
        parsedDevice(11, "sw-b", 3);
        // The completed version at 1000 lists a modeled device with 120 rules, a failed one with
        // 7, and a pending unknown device 12 with 5.
        snapshot(1000, NetworkSnapshot.Stage.COMPLETED, device(10, SnapshotDeviceStage.MODELED, 120, false),
                device(11, SnapshotDeviceStage.FAILED, 7, false), device(12, SnapshotDeviceStage.PENDING, 5, true));
        // The later version at 2000 is still collecting and lists one modeled device with 130
        // rules.
        snapshot(2000, NetworkSnapshot.Stage.COLLECTING, device(10, SnapshotDeviceStage.MODELED, 130, false));
    }

    @Test
    public void printsSnapshotMkAndReports() throws Exception {
        new PrintSnapshotMk(state()).doWork(new String[] {"-cid", "1000"});
        assertEquals("1000:1300:1", output().trim());
        // Customer 2000 has no snapshot, so only the not-created message is printed.
        new PrintSnapshotReport(state()).doWork(new String[] {"-cid", "2000"});
        assertEquals("No snapshot has been created yet for customer ID: 2000", output().trim());
        // With -o asc the versions are listed oldest first: the completed one, then the collecting
        // one, whose duration shows as Processing.
        new PrintSnapshotReport(state()).doWork(new String[] {"-cid", "1000", "-o", "asc"});
        String[] lines = output().split("\n");
        assertTrue(lines[1].contains("Snapshot MK: 1000:1300:1, Count: 2"));
        // The completed row's rule total 127 is 120 plus 7, without the unknown device's 5.
        assertTrue(lines[5].matches(".*COMPLETED *\\| *2 *\\| *45 seconds *\\| *127 *\\| *0 *\\| *0 *\\| *0 *\\| *1 *\\| *1 *\\|"));
        assertTrue(lines[7].matches(".*COLLECTING *\\| *1 *\\| *Processing *\\| *130 *\\|.*"));
        // With end time 1500 the device list comes from the version stored at 1000, the only one
        // with sw-b, and -f sw-b filters sw-a out.
        new PrintSnapshotReport(state()).doWork(new String[] {"-cid", "1000", "-d", "-et", "1500", "-f", "sw-b"});
        String out = output();
        assertTrue(out.matches("(?s).*sw-b *\\| *1000:73:11 *\\| *m11 *\\| *FAILED *\\| *7 *\\|.*"));
        assertFalse(out.contains("sw-a"));
    }

    @Test
    public void printsAndFetchesParsedDevices() throws Exception {
        // -cts ROUTES limits the printed vendor data to that category, so the acl table is absent;
        // the header carries the vendor timestamp 500.
        new PrintVeriflowDevice(state()).doWork(new String[] {"-mk", "1000:73:10", "-cts", "ROUTES"});
        String out = output();
        assertTrue(out.contains("(500)--------\n{\n  \"name\" : \"sw-a\""));
        assertFalse(out.contains("DPA_RULE_TABLES"));
        File dir = tmp.newFolder("parsed");
        // Fetches devices as of 2500 and writes each one to a file named after the device under
        // dir/2500.
        new FetchAllParsedDevices(state()).doWork(new String[] {"-cid", "1000", "-t", "2500", "-dir", dir.getPath()});
        assertTrue(output().contains("Fetching device 3/3"));
        assertTrue(new String(Files.readAllBytes(new File(dir, "2500/sw-b").toPath())).contains("\"acl\""));
        // A key without a canonical property gets a not-found message.
        new PrintVeriflowDevice(state()).doWork(new String[] {"-mk", "1000:73:99"});
        assertTrue(output().contains("No canonical object found for model key 1000:73:99"));
    }

    @Test
    public void dpaBrowserFiltersRulesOfANamedDevice() throws Exception {
        // Restricting to device sw-a, table acl and action deny leaves only the any/deny rule of
        // the two, under a header giving the rule count.
        new VfDpaBrowserTool(state()).doWork(new String[] {"-cid", "1000", "-d", "sw-a", "-rt", "acl", "-a", "deny", "-t", "2500"});
        assertEquals("==============[acl (1 rules)]==================\n[ {\n  \"match\" : \"any\",\n  \"action\" : \"deny\"\n} ]\n"
                + "=============================================", output().trim());
    }

    @Test
    public void forcedLayoutWritesCoordinatesAfterConfirmation() throws Exception {
        File dir = tmp.newFolder("vf");
        new File(dir, "1000").mkdirs();
        Files.write(new File(dir, "1000/coordinates.csv").toPath(), "1000:73:10,5,6\n1000:73:11,7,8\n".getBytes());
        // The tool runs in a child JVM with the test's class path and gets the data directory and
        // store file as system properties, so its confirmation prompt reads the piped stdin.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dvf.data.dir=" + dir,
                "-Dconfigstore.file=" + storeFile, "-cp", System.getProperty("java.class.path"),
                ForceNetworkMapLayout.class.getName(), "-cid", "1000").redirectErrorStream(true).start();
        // Sends an answer other than yes before the yes, then closes stdin to end the input.
        p.getOutputStream().write("maybe\nyes\n".getBytes());
        p.getOutputStream().close();
        // Reads all the child's output before waitFor, so the child cannot block on a full output
        // pipe.
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        assertTrue(out, out.contains("The topology layout has been updated."));
        // The store file must now hold a _layout property with a timestamped entry.
        assertTrue(new String(Files.readAllBytes(storeFile.toPath())).contains("\"_layout\": [\n        {\n          \"timestamp\""));
    }
}
