/*
 * Exercises the security SDM tools through ToolTestBase's exec, which returns the exit code and
 * the output. The NSX and PAN generators read text specs and write config SDMs, whose escaped JSON
 * the tests unescape before matching rule sections and fields. The physical PAN generator writes
 * to a fixed log under /tmp. The search perf tool reads entities and a search index from a JSON
 * store and counts the keys it finds in a time window.
 */
package com.pelvanix.tools.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.tools.NodeFiles;
import com.pelvanix.tools.ToolTestBase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SecuritySdmToolsTest extends ToolTestBase {
    /**
     * Maps each mor to a name and entity type; the rule checks depend on this map, for example
     * ipset-1 resolving to office in rule-1's sources.
     */
    private static final String MORS = "morMap { entries { mor: \"fw-1\" name: \"dfw\" entitytype: \"FirewallConfiguration\" }"
            + " entries { mor: \"rule-1\" name: \"allow-web\" entitytype: \"FirewallRule\" }"
            + " entries { mor: \"rule-2\" name: \"redirect\" entitytype: \"FirewallRule\" }"
            + " entries { mor: \"ipset-1\" name: \"office\" entitytype: \"IPSet\" } }\n";

    @Test
    public void securitySdmGeneratorPutsRulesInTheirSections() throws Exception {
        // Firewall fw-1 lists rule-1 as a plain rule and rule-2 as a redirect rule, and rule-1's
        // source is the IP set ipset-1.
        String spec = file("sec.spec", MORS
                + "firewall { mor: \"fw-1\" firewallRuleMors: \"rule-1\" firewallRedirectRuleMors: \"rule-2\" }\n"
                + "firewallRule { mor: \"rule-1\" sourceMors: \"ipset-1\" isAnyDest: true isAnyService: true action: ALLOW isRedirect: false ruleId: 1 }\n"
                + "firewallRule { mor: \"rule-2\" isAnySource: true isAnyDest: true isAnyService: true action: REDIRECT isRedirect: true ruleId: 2 }\n"
                + "ipsets { mor: \"ipset-1\" ips: \"192.168.0.0/24\" }\n");
        Object[] r = exec(path("none.json"), SecuritySDMGenerator.class, "-specFile", spec, "-outPrefix", path("sec"), "-nsxManager", "127.0.0.1");
        assertEquals(0, r[0]);
        // Unescaping the quotes lets the checks below match the JSON as written.
        String sdms = read("sec.config.sdm").replace("\\\"", "\"");
        assertTrue(sdms.contains("type: \"com.pelvanix.model.vmware.nsx.IPSet.config\""));
        assertTrue(sdms.contains("\"value\":\"192.168.0.0/24\""));
        // The plain rule with id 1 lands in the Global Section.
        assertTrue(sdms.contains("\"name\":\"Global Section\",\"rule\":[{\"precedence\":null,\"disabled\":false,\"id\":1,"));
        assertTrue(sdms.contains("\"sources\":{\"source\":[{\"name\":\"office\",\"isValid\":true,\"type\":\"IPSet\",\"value\":\"ipset-1\"}]},\"destinations\":null"));
        // The redirect rule with id 2 lands in the Redirect Section, and the check below expects
        // that section's id to be 1002.
        assertTrue(sdms.contains("\"name\":\"Redirect Section\",\"rule\":[{\"precedence\":null,\"disabled\":false,\"id\":2,"));
        assertTrue(sdms.contains("\"sectionId\":1002,\"services\":null,\"sources\":null"));
    }

    @Test
    public void panSdmGeneratorSharesSharedRulesWithEveryFirewall() throws Exception {
        // One device group holds one firewall, one address and two policies: rule-1 is a
        // non-shared pre rule, and rule-2 is a shared rule that is not pre.
        String spec = file("pan.spec", "morMap { entries { mor: \"dg-1\" name: \"dg\" entitytype: \"DeviceGroup\" }"
                + " entries { mor: \"fw-1\" name: \"pa-fw\" entitytype: \"Firewall\" }"
                + " entries { mor: \"addr-1\" name: \"web\" entitytype: \"Address\" }"
                + " entries { mor: \"rule-1\" name: \"allow\" entitytype: \"Policy\" }"
                + " entries { mor: \"rule-2\" name: \"deny\" entitytype: \"Policy\" } }\n"
                + "vmSeriesDeviceGroupMor: \"dg-1\"\n"
                + "addresss { mor: \"addr-1\" ipNetmasks: \"10.1.0.0/24\" deviceGroupMor: \"dg-1\" }\n"
                + "firewall { mor: \"fw-1\" deviceGroupMor: \"dg-1\" firewallPreRuleMors: \"rule-1\" }\n"
                + "firewallRule { mor: \"rule-1\" sourceMors: \"addr-1\" isAnyDest: true isAnyService: true action: ALLOW sourceZone: \"a\" targetZone: \"b\" deviceGroupMor: \"dg-1\" shared: false pre: true sequenceId: 1 }\n"
                + "firewallRule { mor: \"rule-2\" isAnySource: true isAnyDest: true isAnyService: true action: DENY sourceZone: \"a\" targetZone: \"b\" deviceGroupMor: \"dg-1\" shared: true pre: false sequenceId: 2 }\n");
        Object[] r = exec(path("none.json"), PANSDMGenerator.class, "-specFile", spec, "-outPrefix", path("pan"),
                "-panManager", "127.0.0.1", "-nsxManager", "127.0.0.2", "-customerId", "7");
        assertEquals(0, r[0]);
        String sdms = read("pan.config.sdm").replace("\\\"", "\"");
        // rule-1 lands in preRule and rule-2 in postRuleShared, while postRule and preRuleShared
        // stay empty.
        assertTrue(sdms.contains("\"preRule\":[{\"sequenceId\":1,\"entityId\":\"rule-1\""));
        assertTrue(sdms.contains("\"postRule\":[],\"preRuleShared\":[],\"postRuleShared\":[{\"sequenceId\":2,\"entityId\":\"rule-2\""));
        // The -nsxManager value is expected under nsxIPAddress.
        assertTrue(sdms.contains("\"nsxIPAddress\":\"127.0.0.2\""));
        assertTrue(sdms.contains("type: \"com.pelvanix.model.pan.Addressbase.config\""));
        assertTrue(sdms.contains("type: \"com.pelvanix.model.pan.Policy.inventory\""));
        assertTrue(sdms.contains("customerId: 7"));
    }

    @Test
    public void panPhysicalSdmGeneratorSplitsVmSeriesFromPhysicalDevices() throws Exception {
        // The generator writes to a fixed path. The log is created empty first, read before
        // cleanup, and removed in the finally block even if the run fails.
        File log = new File(NodeFiles.mkdirs(new File("/tmp/pan-sdms")), "dpsdms.log");
        String sdms;
        try {
            NodeFiles.write(log, "");
            // No spec is given, yet the output must hold one physical device and 17 VM-series
            // devices.
            assertEquals(0, exec(path("none.json"), PanPhysicalSDMGenerator.class, "-customerId", "7", "-timeStamp", "5")[0]);
            sdms = new String(Files.readAllBytes(log.toPath()));
        } finally {
            NodeFiles.removeAll();
        }
        assertEquals(1, sdms.split("type: \"com.pelvanix.model.pan.PhysicalDevice.config\"", -1).length - 1);
        assertEquals(17, sdms.split("type: \"com.pelvanix.model.pan.NSXVMSeriesDevice.config\"", -1).length - 1);
        assertTrue(sdms.contains("\\\"model\\\":\\\"PA-5060\\\""));
        assertTrue(sdms.contains("timestamp: 5"));
    }

    @Test
    public void searchDbPerfTestToolFetchesTheFlowsOfTheWindowFromTheStore() throws Exception {
        // Builds a store of three entities of customer 1000, keyed 1000:515:1 to 1000:515:3. Each
        // has a canonical and a denorm value at times 1500, 1600 and 5000, and a search index maps
        // each key to its time.
        StringBuilder ents = new StringBuilder();
        StringBuilder index = new StringBuilder();
        long[] times = {1500, 1600, 5000};
        for (int i = 1; i <= 3; i++) {
            String key = "1000:515:" + i;
            ents.append(i > 1 ? "," : "").append("\"").append(key).append("\": {\"_canonical\": [{\"timestamp\": ").append(times[i - 1])
                    .append(", \"value\": \"{\\\"modelKey\\\": \\\"").append(key).append("\\\"}\"}], \"_denorm\": [{\"timestamp\": ")
                    .append(times[i - 1]).append(", \"value\": \"d").append(i).append("\"}]}");
            index.append(i > 1 ? "," : "").append("\"").append(key).append("\": ").append(times[i - 1]);
        }
        String store = file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}}, \"entities\": {" + ents
                + "}, \"searchIndex\": {\"1000\": {" + index + "}}}");
        // The window 1000 to 2000 holds only the first two times, so 2 keys are expected.
        Object[] r = exec(store, SearchDBPerfTestTool.class, "1000", "1000", "2000", "DB");
        assertEquals(0, r[0]);
        // Both summary lines are expected six times each, every time with 2 keys.
        assertEquals(6, ((String) r[1]).split("##### Search Model Keys Only : 2 ", -1).length - 1);
        assertEquals(6, ((String) r[1]).split("##### From Store 2\n", -1).length - 1);
    }
}
