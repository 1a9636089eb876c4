/*
 * Checks DvsBackupTool against a JSON store file that holds two switches built by dvs, each with a
 * canonical JSON value and a vendor value whose dvs text carries the switch's old name. The tool
 * is run once per model key, and then the store is reread. Only the VDS-backed switch must gain a
 * second canonical version, and that version takes the old name. A run without a key must print
 * the usage hint.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

public class DvsBackupToolTest extends ToolTestBase {
    /**
     * Builds one entity member. The canonical JSON is escaped once into a JSON string. The vendor
     * JSON already holds escaped quotes inside its dvs field, so its backslashes are doubled
     * before its quotes are escaped, which lets the inner quotes survive both levels of parsing. A
     * null backing leaves dvsBackingType out entirely.
     */
    private static String dvs(String mk, String guid, String backing, String oldName) {
        String data = "{\"@class\": \"com.pelvanix.model.vmware.vcenter.core.DistributedVirtualSwitchData\", \"modelKey\": \"" + mk
                + "\", \"name\": \"new\", \"objectGuid\": \"" + guid + "\"" + (backing == null ? "" : ", \"dvsBackingType\": \"" + backing + "\"") + "}";
        String vendor = "{\"vmware\": {\"@class\": \"com.pelvanix.model.vmware.vcenter.core.DVSwitchManagedEntity\", \"dvs\": \"name: \\\"" + oldName + "\\\"\"}}";
        return "\"" + mk + "\": {\"_canonical\": [{\"timestamp\": 0, \"value\": \"" + data.replace("\"", "\\\"") + "\"}], "
                + "\"_vendor\": [{\"timestamp\": 0, \"value\": \"" + vendor.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}]}";
    }

    /** A VDS-backed switch is recreated (stored) from its old vendor DVSwitch; one without VDS backing is left alone. */
    @Test
    public void processesTheOldDvsOfVdsBackedSwitchesOnly() throws Exception {
        String store = file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}}, \"entities\": {"
                + dvs("1000:27:1", "dvs-101", "VDS", "old-A") + "," + dvs("1000:27:2", "dvs-102", null, "old-B") + "}}");
        String out = (String) exec(store, DvsBackupTool.class, "1000:27:1")[1];
        assertTrue(out, out.contains("VmwareDistributedVirtualSwitch.config for DVS 1000:27:1 (old-A): hashKey dvs-101"));
        out = (String) exec(store, DvsBackupTool.class, "1000:27:2")[1];
        // A switch without dvsBackingType must get no new version.
        assertFalse(out, out.contains("Created"));
        JsonObject entities = JsonParser.parseString(read("store.json")).getAsJsonObject().getAsJsonObject("entities");
        JsonArray recreated = entities.getAsJsonObject("1000:27:1").getAsJsonArray("_canonical");
        // The seeded version plus the one the tool stored.
        assertEquals(2, recreated.size());
        assertTrue(recreated.get(1).toString(), recreated.get(1).getAsJsonObject().get("value").getAsString()
                .contains("\"name\" : \"old-A\""));
        assertEquals(1, entities.getAsJsonObject("1000:27:2").getAsJsonArray("_canonical").size());
        // With no key argument the tool asks for one.
        out = (String) exec(store, DvsBackupTool.class)[1];
        assertTrue(out, out.contains("Please provide the modelkey of the DVS to be backed up"));
    }
}
