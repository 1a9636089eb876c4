/*
 * Runs the fake device generator against a store file that starts as an empty JSON object, then
 * checks its report, the store contents and the list of model keys it writes to mks.txt. A host
 * key taken from that list links the generation run to the cleanup run: the host is read back
 * before and after cleanup. A final run with no arguments checks the usage path.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.core.HostData;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.InMemoryConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class VeriflowNsxTFakeDeviceGeneratorTest extends ToolTestBase {

    @Test
    public void createsStitchedDevicesAndCleansThemUp() throws Exception {
        String store = file("store.json", "{}");
        String[] opts = {"-DnumHosts=2", "-DnumDvsPerHost=2", "-DvmsPerDvsPerHost=2", "-DnumPGs=4", "-DnumDrs=2",
                "-DoutFile=" + path("mks.txt")};
        // The options set the topology sizes and the file that receives model keys; the two
        // trailing arguments are the ones the usage text asks for, cid and managerId.
        Object[] run = execWith(opts, store, VeriflowNsxTFakeDeviceGenerator.class, "1", "10.0.0.1");
        assertEquals((String) run[1], 0, run[0]);
        // every link is seen from both ends, so only the vnic and vmknic ports (2 hosts x 2 dvs x (2 + 1)) lack a peer
        String out = (String) run[1];
        assertTrue(out, out.contains("========== Verifying ==========\n{}\n"));
        // The search text skips the Verifying header, whose map is empty, and matches the next
        // header followed by a map that starts with key 1; adding 11 skips the ten signs and the
        // newline, so the substring starts at "{1:" and ends before the Verified banner.
        String noNeighbors = out.substring(out.indexOf("==========\n{1:") + 11, out.indexOf("========== Verified"));
        assertEquals(12, noNeighbors.split(", ").length);
        // Entries naming LIF or vmnic ports must all have found a peer, so neither may appear in
        // the list.
        assertFalse(noNeighbors.contains("LIF") || noNeighbors.contains("vmnic"));
        assertTrue(read("store.json").contains("CATALOG_CISCO_UNDERLAY_3"));

        List<String> mks = Arrays.asList(read("mks.txt").trim().split("\n"));
        // The host key is the first line whose prefix is customer 1 followed by the HOST object
        // type number.
        String host = mks.stream().filter(k -> k.startsWith("1:" + com.pelvanix.model.protobufs.ObjectType.HOST.getNumber() + ":"))
                .findFirst().get();
        assertNotNull(canonical(store, host));
        // The cleanup run reuses the same options, including the key file written by the first
        // run.
        assertEquals(0, execWith(opts, store, VeriflowNsxTFakeDeviceGenerator.class, "cleanup")[0]);
        assertNull(canonical(store, host));

        // With no arguments the tool prints the usage text, and 1 is expected in place of 0.
        Object[] usage = exec(store, VeriflowNsxTFakeDeviceGenerator.class);
        assertEquals(1, usage[0]);
        assertTrue(((String) usage[1]).contains("Please specify cid and managerId as first 2 arguments.."));
    }

    /**
     * Sets the file property before building the store, so each call reads the file as it is at
     * that moment; the cleanup assertion expects null once the host is gone.
     */
    private static HostData canonical(String store, String mk) throws Exception {
        System.setProperty("configstore.file", store);
        ConfigStore cs = new InMemoryConfigStore();
        return ConfigStoreUtils.retrieveCanonicalObjectAsync(cs, new ModelKey(mk), HostData.class, Long.MAX_VALUE).get();
    }
}
