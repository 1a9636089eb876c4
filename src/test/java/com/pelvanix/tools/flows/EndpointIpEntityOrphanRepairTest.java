/*
 * Tests the orphan repair of endpoint IP entities in a child JVM that shares the StoreTestBase
 * store file through configstore.file. nic() stores network interfaces of object type 17. The test
 * then stores one endpoint IP entity of type 541 that refers to three of them, and checks the
 * tool's report and whether it wrote a new version. With no argument the tool only reports, and
 * with "false" it writes.
 */
package com.pelvanix.tools.flows;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.pelvanix.model.core.EndpointIPEntity;
import com.pelvanix.model.core.IpAddress;
import com.pelvanix.model.core.NumberedNetworkInterface;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.StoreTestBase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class EndpointIpEntityOrphanRepairTest extends StoreTestBase {
    /**
     * The tool is started in a separate JVM with any extra arguments appended, and the method
     * returns its merged stdout and stderr after the stream closes.
     */
    private static String run(String... args) throws Exception {
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-Dconfigstore.file=" + storeFile, "-cp", System.getProperty("java.class.path"),
                EndpointIpEntityOrphanRepair.class.getName()));
        cmd.addAll(java.util.Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        return new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void nic(long id, String ip) throws Exception {
        NumberedNetworkInterface nic = new NumberedNetworkInterface();
        nic.getIpAddresses().add(new IpAddress(ip));
        // Each interface is stored under customer 1000 as its canonical at timestamp 1000, so the
        // entity stored later at 2000 is the newest write.
        ConfigStoreUtils.store(new ModelKey(1000, 17, id), store(), nic, "_canonical", 1000, false).get();
    }

    @Test
    public void dropsReferencesToMissingAndNonOwningNics() throws Exception {
        nic(1, "10.0.0.1");
        nic(2, "10.0.0.2");
        EndpointIPEntity eip = new Gson().fromJson("{ipAddress: {ipAddress: '10.0.0.1'}}", EndpointIPEntity.class);
        for (long nic : new long[] {1, 2, 3}) {
            eip.getNumberedNetworkInterfaces().add(new Reference(new ModelKey(1000, 17, nic)));
        }
        ConfigStoreUtils.store(new ModelKey(1000, 541, 100), store(), eip, "_canonical", 2000, false).get();

        String out = run();
        assertTrue(out, out.contains("EIP=100 old_nics=") && out.contains("new_nics[1000:17:1]"));
        assertTrue(out, out.contains("SUMMARY: total=1 processed=1"));
        // A version at 2001, one above the entity's 2000, would mean the run wrote a repair. The
        // default run must not write one.
        assertFalse(new String(Files.readAllBytes(storeFile.toPath())).contains("\"timestamp\": 2001"));

        // Passing "false" turns the report-only mode off, so the repaired entity is stored at
        // 2001.
        run("false");
        assertTrue(new String(Files.readAllBytes(storeFile.toPath())).contains("\"timestamp\": 2001"));
    }
}
