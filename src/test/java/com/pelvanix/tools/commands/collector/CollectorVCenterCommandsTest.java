package com.pelvanix.tools.commands.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.tools.commands.StoreTestBase;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** vCenter commands: what they do with the collector state and the store; vCenter itself is not reachable here. */
public class CollectorVCenterCommandsTest extends StoreTestBase {

    @BeforeClass
    public static void writeCollectorFiles() throws Exception {
        CollectorFiles.write(CollectorFiles.CUSTOMER_INFO, "1000\n");
        CollectorFiles.write(new File("/home/ubuntu/build-target/deployment/deployment.info"), "1000:collector-1\n");
        CollectorFiles.writeState(
                new String[] {"dpId", "VCENTER_10.0.0.5", "VC_URL", "https://10.0.0.5", "VC_USER", "admin", "VC_PWD", "pw", "ENABLE_IPFIX", "true"},
                new String[] {"dpId", "VCENTER_10.0.0.6", "VC_URL", "https://10.0.0.6", "VC_USER", "admin", "VC_PWD", "pw", "ENABLE_IPFIX", "false"});
    }

    @AfterClass
    public static void removeCollectorFiles() throws Exception {
        CollectorFiles.removeAll();
    }

    @Test
    public void vcIpfixStatusListsEnabledVcentersAndManagedSwitches() throws Exception {
        store().getKeyValStore().set(1000, "VC_DP_STATE_collector-1_VCENTER_10.0.0.5_IPFIX_MANAGED_DVS", "dvs-a,dvs-b", 0).get();
        ManageVCIPFixStatus command = new ManageVCIPFixStatus(state());
        command.doWork(new String[] {"-all"});
        assertEquals("IPfix Enabled VC on this proxy 1\n10.0.0.5", output().trim());
        command.doWork(new String[] {"-vc", "10.0.0.5", "-ls"});
        assertEquals("Found 2 managed dvs.\n\tdvs-a\n\tdvs-b", output().trim());
        command.doWork(new String[] {"-vc", "10.0.0.6", "-ls"});
        assertEquals("No dvs found where ipfix is enabled.", output().trim());
        try {
            command.doWork(new String[] {"-vc", "10.0.0.5", "-col_ip", "10.0.0.50"});
            throw new AssertionError("-col_ip without credentials accepted");
        } catch (RuntimeException e) {
            assertEquals("Please provide valid username", e.getMessage());
        }
    }

    @Test
    public void netopaUpdateNeedsAllOptionsAndReachesTheVcenter() throws Exception {
        UpdateOpaqueDataOnDvs command = new UpdateOpaqueDataOnDvs(state());
        try {
            command.doWork(new String[] {"-vh", "127.0.0.1:1"});
            throw new AssertionError("missing options accepted");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("-op,--op <arg>"));
        }
        output();
        command.doWork(new String[] {"-vh", "127.0.0.1:1", "-vu", "a@b", "-vp", "x", "-nh", "127.0.0.2", "-nu", "admin", "-np", "y", "-op", "f"});
        String out = output();
        assertTrue(out, out.contains("Error in exceuting command: [netopa_update_opdata]") && out.contains("Connection refused"));
    }
}
