/*
 * Builds a JSON store file of vmknics and switch ports with differing MTUs and runs the MTU
 * mismatch tool on it through exec. The tests check the paths it prints and whether an event
 * object lands in the store file. `entity` renders one object as a canonical property holding
 * escaped JSON. `store` wraps a fixed set of entities, plus optional customer key-values, into
 * store.json.
 */
package com.pelvanix.tools.events.mtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvanix.tools.ToolTestBase;

import org.junit.Test;

public class MtuMismatchGeneratorToolTest extends ToolTestBase {

    /**
     * The object is stored as a string value at timestamp 0, so its quotes are escaped; objectGuid
     * is the key with a g- prefix.
     */
    private static String entity(String key, String cls, String fields) {
        String json = "{\"@class\": \"" + cls + "\", \"modelKey\": \"" + key + "\", \"objectGuid\": \"g-" + key + "\", " + fields + "}";
        return "\"" + key + "\": {\"_canonical\": [{\"timestamp\": 0, \"value\": \"" + json.replace("\"", "\\\"") + "\"}]}";
    }

    /**
     * Only 1000:17:1 and 1000:17:2 are VTEPs; 1000:17:1's port 1000:19:1 at 1600 links to base
     * 1000:19:2 at 1500, while 1000:17:2's port 1000:19:3 matches its 1600, so only the first path
     * mismatches.
     */
    private String store(String keyValues) throws Exception {
        String vmknic = "com.pelvanix.model.vmware.vcenter.core.Vmknic";
        String port = "com.pelvanix.model.core.SwitchPort";
        return file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}}, \"keyValues\": {\"1000\": {" + keyValues + "}}, \"entities\": {"
                + entity("1000:17:1", vmknic, "\"nicType\": \"VTEP\", \"mtu\": 1600, \"switchPort\": {\"modelKey\": \"1000:19:1\"}") + ","
                + entity("1000:17:2", vmknic, "\"nicType\": \"VTEP\", \"mtu\": 1600, \"switchPort\": {\"modelKey\": \"1000:19:3\"}") + ","
                + entity("1000:17:3", vmknic, "\"mtu\": 1500, \"switchPort\": {\"modelKey\": \"1000:19:1\"}") + ","
                + entity("1000:19:1", port, "\"mtu\": 1600, \"switchPortBase\": {\"modelKey\": \"1000:19:2\"}") + ","
                + entity("1000:19:2", port, "\"mtu\": 1500, \"switchPortBase\": {\"modelKey\": \"1000:19:1\"}") + ","
                + entity("1000:19:3", port, "\"mtu\": 1600") + "}}");
    }

    @Test
    public void storesOneEventForTheVtepWhosePathMtusDiffer() throws Exception {
        String store = store("");
        // Passes the customer id and false; r[1] holds the tool's printed output.
        Object[] r = exec(store, MtuMismatchGeneratorTool.class, "1000", "false");
        assertEquals(0, r[0]);
        String out = (String) r[1];
        assertTrue(out.contains("Interfaces [1000:17:1, 1000:19:1, 1000:19:2]"));
        assertTrue(out.contains("MTUs [1600, 1600, 1500]"));
        assertTrue(out.contains("Event Raised 1"));
        // With false as the second argument the event is written to the store file, here as object
        // 1000:108:1.
        assertTrue(read("store.json").contains("\"1000:108:1\""));
    }

    @Test
    public void checkModeAndDisabledEventTypeStoreNothing() throws Exception {
        String store = store("");
        // With only the customer id the event is counted, but nothing is stored.
        assertTrue(((String) exec(store, MtuMismatchGeneratorTool.class, "1000")[1]).contains("Event Raised 1"));
        assertFalse(read("store.json").contains("\"1000:108:"));
        // With the MTU mismatch event type disabled in the key-values, the event is still counted
        // but not stored, even with false.
        store = store("\"eventTypeState.adminState.MTUMismatchEvent\": \"DISABLED\"");
        assertTrue(((String) exec(store, MtuMismatchGeneratorTool.class, "1000", "false")[1]).contains("Event Raised 1"));
        assertFalse(read("store.json").contains("\"1000:108:"));
        // Without arguments the tool prints its usage text.
        assertTrue(((String) exec(store, MtuMismatchGeneratorTool.class)[1]).startsWith("Usage: "));
    }
}
