/*
 * Runs the packet-drop upgrade tool in a child JVM against a JSON store file with one port, its
 * peer port and their shared device, then checks its output, its exit code and the entries it
 * writes back into the store. Both tool classes are expected to report the same device and to
 * store the entity under key 1000:28:1.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UpgradeForPacketDropEventToolTest extends ToolTestBase {
    private static final String[] ARGS = {"1000:19:1", "2000", "1000", "net.packetDrop.ratio.average.percent", "40.126", "5", "doOp"};

    private static String entity(String key, String fields) {
        String json = "{\"@class\": \"com.pelvanix.model.core.SwitchPort\", \"modelKey\": \"" + key + "\", " + fields + "}";
        // Wraps the entity JSON in a store entry with a single _canonical version at timestamp 0;
        // the JSON is embedded as a string, so its quotes are escaped first.
        return "\"" + key + "\": {\"_canonical\": [{\"timestamp\": 0, \"value\": \"" + json.replace("\"", "\\\"") + "\"}]}";
    }

    /** Port 19:1 on FEX 11:5, whose peer port 19:2 is on the same FEX. */
    private String store() throws Exception {
        return file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}}, \"entities\": {"
                + entity("1000:19:1", "\"name\": \"eth1\", \"device\": {\"modelKey\": \"1000:11:5\"}, \"switchPortBase\": {\"modelKey\": \"1000:19:2\"}") + ","
                + entity("1000:19:2", "\"name\": \"eth2\", \"device\": {\"modelKey\": \"1000:11:5\"}") + ","
                + entity("1000:11:5", "\"name\": \"fex-5\"") + "}}");
    }

    @Test
    public void storesTheDeviceEventOfThePort() throws Exception {
        Object[] r = exec(store(), UpgradeForPacketDropEventTool.class, ARGS);
        assertEquals(0, r[0]);
        assertTrue((String) r[1], ((String) r[1]).contains("Propogating event to Device fex-5 with modelkey 1000:11:5"));
        String stored = read("store.json");
        assertTrue(stored.contains("\"1000:28:1\""));
        // The input 40.126 is expected in the stored text both with six decimals and rounded to
        // two places as the escaped observed field.
        assertTrue(stored.contains("40.126000") && stored.contains("\\\"observed\\\" : 40.13"));
    }

    @Test
    public void storesTheFexEventOfThePeerPortUnlessPrintOnly() throws Exception {
        Object[] r = exec(store(), UpgradeForPacketDropEventTool_1.class, ARGS);
        assertTrue((String) r[1], ((String) r[1]).contains("Propogating event to Device fex-5 with modelkey 1000:11:5"));
        assertTrue(read("store.json").contains("\"1000:28:1\""));
        String[] printOnly = ARGS.clone();
        printOnly[6] = "printOnly";
        // store() rewrites store.json, so the event from the first run is gone before this run;
        // the assertion after it confirms that printOnly adds no 1000:28: entity.
        assertTrue(((String) exec(store(), UpgradeForPacketDropEventTool_1.class, printOnly)[1]).contains("Done"));
        assertFalse(read("store.json").contains("\"1000:28:"));
        // With no arguments the tool is expected to exit with -1, which the parent process sees as
        // 255 because exit statuses are truncated to one byte.
        assertEquals(-1 & 0xff, exec(store(), UpgradeForPacketDropEventTool.class)[0]);
    }
}
