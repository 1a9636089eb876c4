/*
 * Runs the flow conversion commands on fixed inputs and compares their printed text, and drives
 * VeloCloudTrialEdges against one discovery-status entry in the key-value store.
 */
package com.pelvanix.tools.commands.platform.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvanix.dp.flow.SDWanEdgeDiscoveryStatus;
import com.pelvanix.tools.commands.StoreTestBase;

import java.util.Base64;

import org.junit.Test;

public class FlowCommandsTest extends StoreTestBase {

    @Test
    public void flowAppIdTakesTheLow24Bits() throws Exception {
        // The low 24 bits are the last six hex digits, 000FFF, which is 4095.
        new FlowApplicationId(state()).doWork(new String[] {"-appId", "140000B122000FFF"});
        assertEquals("For Flow appId: [140000B122000FFF] appId is: [4095]", output().trim());
        // The four-digit id yields a printed error instead of an exception.
        new FlowApplicationId(state()).doWork(new String[] {"-appId", "0FFF"});
        assertTrue(output().startsWith("Error in exceuting command: [flow_app_id]"));
    }

    @Test
    public void flowHashKeyIsTheSameBothWaysAndRejectsBadAddresses() throws Exception {
        new FlowHasKey(state()).doWork(new String[] {"-s", "10.1.1.129", "-d", "10.1.1.201"});
        new FlowHasKey(state()).doWork(new String[] {"-s", "10.1.1.201", "-d", "10.1.1.129"});
        assertEquals("flow hash key: 0a0101810a0101c9\nflow hash key: 0a0101810a0101c9", output().trim());
        try {
            // An octet of 300 is out of range and makes the command throw.
            new FlowHasKey(state()).doWork(new String[] {"-s", "10.1.1.300", "-d", "10.1.1.1"});
            fail("bad address accepted");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("Please provide valid ip address:10.1.1.300"));
        }
    }

    @Test
    public void observationDomainIdConvertsBothWays() throws Exception {
        // 16777607 is 1 * 16777216 + 391, so segment 1 sits above the low 24 bits that hold edge
        // 391, and the reverse mode rebuilds the same id.
        new VeloCloudEdgeObservationDomainId(state()).doWork(new String[] {"-obsId", "16777607"});
        new VeloCloudEdgeObservationDomainId(state()).doWork(new String[] {"-m", "obsId", "-edgeId", "391", "-segId", "1"});
        assertEquals("For observation domain id [16777607] edge id is [391]\n"
                + "For edge id [391] and segment id [1] observation domain id [16777607]", output().trim());
    }

    @Test
    public void trialEdgesSetGetAndResetDiscoveryStatus() throws Exception {
        // The status is stored as a Base64 protobuf under DISCOVER_KEY_A for customer 2000.
        String done = Base64.getEncoder().encodeToString(SDWanEdgeDiscoveryStatus.newBuilder()
                .setStatus(SDWanEdgeDiscoveryStatus.Status.COMPLETED).setStartedTimeInMS(10).build().toByteArray());
        store().getKeyValStore().set(2000, "DISCOVER_KEY_A", done, Long.MAX_VALUE).get();
        VeloCloudTrialEdges tool = new VeloCloudTrialEdges(state());
        tool.doWork(new String[] {"-cid", "2000", "-m", "get"});
        assertTrue(output().contains("No VeloCloud Trial Edges are found for [2000]"));
        tool.doWork(new String[] {"-cid", "2000", "-m", "set", "-edgeIds", "7,8"});
        // The mode is matched regardless of case, since GET reads back the edges set just before.
        tool.doWork(new String[] {"-cid", "2000", "-m", "GET"});
        assertTrue(output().contains("selected VeloCloud Edges for Trial are [7,8]"));
        // After the reset to time 500, the printed status for DISCOVER_KEY_A is IN_PROGRESS with
        // that start time instead of the seeded COMPLETED at 10.
        tool.doWork(new String[] {"-cid", "2000", "-m", "reset", "-t", "500"});
        tool.doWork(new String[] {"-cid", "2000"});
        String out = output();
        assertTrue(out, out.contains("key [DISCOVER_KEY_A], edge discovery status: [status: IN_PROGRESS\nstartedTimeInMS: 500"));
    }
}
