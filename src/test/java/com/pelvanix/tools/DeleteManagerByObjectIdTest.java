/*
 * Runs DeleteManagerByObjectId in a child JVM on a JSON store of vendor objects. It checks that
 * the tool publishes the live vCenter manager and dumps the live Cisco entities of the given
 * customer into per-entity JSON files. Histories ending in a null value count as deleted and are
 * left out.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class DeleteManagerByObjectIdTest extends ToolTestBase {
    private String run(String store, String... args) throws Exception {
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-Dconfigstore.file=" + store, "-cp", System.getProperty("java.class.path"), DeleteManagerByObjectId.class.getName()));
        cmd.addAll(java.util.Arrays.asList(args));
        // the tool writes to target/data_dump under the working directory
        Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
        // Output is read to its end before waiting, so the child cannot stall on a full pipe; the
        // result is the exit status, a newline, then stdout and stderr merged.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return p.waitFor() + "\n" + out;
    }

    @Test
    public void dumpsTheVendorObjectsOfTheGivenCustomer() throws Exception {
        String mgr = "{\\\"@class\\\": \\\"com.pelvanix.model.core.VendorWrapperObject\\\", \\\"vmware\\\": "
                + "{\\\"@class\\\": \\\"com.pelvanix.model.vmware.vcenter.VCManager\\\", \\\"name\\\": \\\"vc1\\\", \\\"ipAddress\\\": \\\"10.0.0.5\\\"}}";
        String n5k = "{\\\"@class\\\": \\\"com.pelvanix.model.cisco.n5k.N5KEntity\\\", \\\"entityId\\\": \\\"Eth1/1\\\", \\\"entityType\\\": \\\"port\\\"}";
        String deleted = ", {\"timestamp\": 2000, \"value\": null}";
        String store = file("store.json", "{\"customers\": {\"7\": {}, \"2\": {}}, \"entities\": {"
                + "\"7:8:2\": {\"_vendor\": [{\"timestamp\": 1000, \"value\": \"" + mgr + "\"}]},"
                + "\"7:8:3\": {\"_vendor\": [{\"timestamp\": 1000, \"value\": \"" + mgr.replace("vc1", "vc0") + "\"}" + deleted + "]},"
                + "\"7:83:5\": {\"_vendor\": [{\"timestamp\": 1000, \"value\": \"" + n5k + "\"}]},"
                + "\"7:83:6\": {\"_vendor\": [{\"timestamp\": 1000, \"value\": \"" + n5k.replace("Eth1/1", "Eth1/2") + "\"}" + deleted + "]},"
                + "\"2:83:5\": {\"_vendor\": [{\"timestamp\": 1000, \"value\": \"" + n5k.replace("Eth1/1", "Eth9") + "\"}]},"
                + "\"7:20:4\": {\"_vendor\": [{\"timestamp\": 1000, \"value\": \"" + n5k.replace("n5k.N5K", "ucs.UCS").replace("Eth1/1", "fi-a/1") + "\"}]}}}");
        // This file still counts among the three files afterwards, so the dump folder is not
        // emptied before a run.
        file("target/data_dump/CISCO_N5K_ENTITY-port-Eth9.json", "{}"); // an earlier run's dump of customer 2
        String out = run(store, "7");
        assertTrue(out, out.contains("Publishing : VCManager > vc1 > 10.0.0.5") && out.contains("DataDumpTool.dumpAll END"));
        assertTrue(out, !out.contains("vc0") && !out.contains("Eth1/2"));
        // Names join the entity type, the N5K entityType and the entityId, with slashes turned
        // into underscores; the UCS name has no entityType part although its object carries one.
        assertTrue(read("target/data_dump/CISCO_N5K_ENTITY-port-Eth1_1.json").contains("\"entityId\":\"Eth1/1\""));
        assertTrue(read("target/data_dump/CISCO_UCS_ENTITY-fi-a_1.json").contains("\"entityId\":\"fi-a/1\""));
        // Three files means neither the vCenter manager nor any deleted version wrote a file.
        assertEquals(3, new File(tmp.getRoot(), "target/data_dump").list().length);
    }

    @Test
    public void withoutACustomerIdItPrintsUsageAndExits() throws Exception {
        String out = run(file("store.json", "{}"));
        // With no customer id the tool prints its usage line and exits with 255.
        assertTrue(out, out.startsWith("255\nUsage : java com.pelvanix.tools.DataDumpTool <cid>"));
    }
}
