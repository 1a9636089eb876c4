/*
 * Writes a JSON store file for each run in which one firewall holds one rule and two further rules
 * are held by none, then runs FirewallConsistencyCheckerServiceTool through exec and checks its
 * exit code and the listed rules. A customer with no entities must report no inconsistency.
 */
package com.pelvanix.tools.commands.platform.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.tools.ToolTestBase;

import org.junit.Test;

public class FirewallConsistencyCheckerServiceToolTest extends ToolTestBase {
    private static String entity(String key, String cls, String fields) {
        String json = "{\"@class\": \"" + cls + "\", \"modelKey\": \"" + key + "\"" + fields + "}";
        return "\"" + key + "\": {\"_canonical\": [{\"timestamp\": 0, \"value\": \"" + json.replace("\"", "\\\"") + "\"}]}";
    }

    /** A distributed firewall holding rule 110:1; rules 110:2 and 57:3 are held by none. */
    public static String seed(ToolTestBase test) throws Exception {
        String rule = "com.pelvanix.model.core.BaseCoreEntity";
        // Every call rewrites the same store.json under the test's temp root.
        java.io.File f = new java.io.File(test.tmp.getRoot(), "store.json");
        // Customer 1000 is named, and firewall 1000:39:1 lists only rule 1000:110:1 among its
        // standardRules.
        java.nio.file.Files.write(f.toPath(), ("{\"customers\": {\"1000\": {\"name\": \"acme\"}}, \"entities\": {"
                + entity("1000:39:1", "com.pelvanix.model.vmware.vcenter.core.FirewallConfigData",
                        ", \"standardRules\": [{\"modelKey\": \"1000:110:1\"}]") + ","
                + entity("1000:110:1", rule, "") + "," + entity("1000:110:2", rule, "") + "," + entity("1000:57:3", rule, "") + "}}").getBytes("UTF-8"));
        return f.getPath();
    }

    @Test
    public void listsTheRulesNoFirewallHolds() throws Exception {
        // exec's result is read as the exit code at index 0 and the output text at index 1.
        Object[] r = exec(seed(this), FirewallConsistencyCheckerServiceTool.class, "-cid", "1000");
        assertEquals(0, r[0]);
        assertTrue((String) r[1], ((String) r[1]).contains("Rules needs to deleted: [1000:110:2, 1000:57:3]"));
        // Customer 2000 has no entities, so nothing is reported as inconsistent.
        r = exec(seed(this), FirewallConsistencyCheckerServiceTool.class, "-cid", "2000");
        assertTrue((String) r[1], ((String) r[1]).contains("No Firewall inconsistency found for cid: 2000"));
    }
}
