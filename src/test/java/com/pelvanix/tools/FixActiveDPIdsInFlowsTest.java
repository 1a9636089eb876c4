/*
 * Checks FixActiveDPIdsInFlows on three flows whose denormalized protobuf and canonical JSON each
 * list one active DP id, with the clock fixed by NOW. Flows are found through the customer's
 * search index, which maps each key to its stored time, or from a model key file. Each run must
 * report per flow what changed and store the result at the clock time.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.denormalized.FlowInfoDO;

import java.util.Base64;

import org.junit.Test;

public class FixActiveDPIdsInFlowsTest extends ToolTestBase {
    /**
     * The clock is fixed at 5,000,000,000 ms. Flow 1 was stored 4,000,000,000 ms earlier, which is
     * past the 2,592,000,000 ms of 30 days. Flow 2 is only 100,000,000 ms old.
     */
    private static final String[] NOW = {"-Dclock.now=5000000000"};

    /** A flow stored at ts with lastActivity and activeDPIds, indexed for the search. */
    private static String flow(long id, long ts, long lastActivity, String dp) {
        String mk = "1000:515:" + id;
        // Long.MAX_VALUE as lastActivity marks a flow as still open. Flow 3 has a real
        // lastActivity and so counts as closed.
        String value = Base64.getEncoder().encodeToString(FlowInfoDO.newBuilder().setModelKey(mk).setLastActivity(lastActivity)
                .addActiveDPIds(dp).build().toByteArray());
        return "\"" + mk + "\": {\"_denorm\": [{\"timestamp\": " + ts + ", \"value\": \"" + value + "\"}], \"_canonical\": [{\"timestamp\": "
                + ts + ", \"value\": \"{\\\"activeDPIds\\\": [\\\"" + dp + "\\\"]}\"}]}";
    }

    private String store() throws Exception {
        return file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}}, \"entities\": {"
                + flow(1, 1000000000L, Long.MAX_VALUE, "dp-1") + "," + flow(2, 4900000000L, Long.MAX_VALUE, "dp-2") + ","
                + flow(3, 2100000000L, 2000000000L, "dp-3") + "}, \"searchIndex\": {\"1000\": "
                + "{\"1000:515:1\": 1000000000, \"1000:515:2\": 4900000000, \"1000:515:3\": 2100000000}}}");
    }

    /** Found by search: the open flow quiet for over 30 days closes, the recent one stays; forced also clears a closed flow. */
    @Test
    public void closesOpenFlowsIdleForThirtyDaysAndClearsTheirActiveDPIds() throws Exception {
        String out = (String) execWith(NOW, store(), FixActiveDPIdsInFlows.class, "-cid", "1000")[1];
        // The idle open flow takes its stored time of 1,000,000,000 as lastActivity and loses its
        // DP ids. Without -forced, closed flow 3 is not mentioned at all.
        assertTrue(out, out.contains("Flow 1000:515:1 stored at 5000000000 with trigger ACTIVE: changed [lastActivity, activeDPIds], "
                + "lastActivity 1000000000, activeDPIds []"));
        assertTrue(out, out.contains("Flow 1000:515:2 unchanged") && !out.contains("1000:515:3"));
        // -forced together with a key file reaches the closed flow, clearing only activeDPIds and
        // keeping lastActivity at 2,000,000,000.
        out = (String) execWith(NOW, store(), FixActiveDPIdsInFlows.class, "-cid", "1000", "-forced", "-mkFile", file("mks.txt", "1000:515:3\n"))[1];
        assertTrue(out, out.contains("Flow 1000:515:3 stored at 5000000000 with trigger ACTIVE: changed [activeDPIds], "
                + "lastActivity 2000000000, activeDPIds []"));
    }

    @Test
    public void exitsWithOneWithoutAValidCustomerId() throws Exception {
        Object[] r = exec(store(), FixActiveDPIdsInFlows.class);
        assertEquals(1, r[0]);
        assertTrue((String) r[1], ((String) r[1]).contains("usage: FixActiveDPIdsInFlows will clear out the activeDPIds"));
        // A non-numeric id must fail before any target flows are counted.
        r = exec(store(), FixActiveDPIdsInFlows.class, "-cid", "acme");
        assertEquals(1, r[0]);
        assertTrue((String) r[1], ((String) r[1]).contains("Please provide valid customerId: [acme]"));
        assertFalse((String) r[1], ((String) r[1]).contains("Number of Target Flows"));
    }
}
