/*
 * Seeds one VM, its host and its vnic with 48 points each, then runs DayTwoOperations.main and
 * checks which related entities and metric correlations it prints. run appends the same start and
 * end times to every argument list, so each test only names the entity and its filters.
 */
package com.pelvanix.tools.commands.platform.day2ops;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.tools.commands.StoreTestBase;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * VM web-1 (1000:1:1) runs on host 1000:37:1 and has vnic 1000:18:1. The VM's cpu steps up at point 24 of 48
 * five-minute points, the host's cpu at point 25, the vnic's rx steps down; the VM's mem stays flat.
 */
public class DayTwoOperationsTest extends StoreTestBase {
    private static final long T0 = 1700000000000L;

    @BeforeClass
    public static void seedEntitiesAndMetrics() {
        store().addProperty(new ConfigKey(1000, 1, 1), "_canonical", T0, "{\"name\": \"web-1\", \"host\": "
                + "{\"modelKey\": \"1000:37:1\"}, \"vnics\": [{\"modelKey\": \"1000:18:1\"}]}", null);
        for (int i = 0; i < 48; i++) {
            // Points are 300000 ms apart; adding i % 2 or i % 3 makes each series vary slightly
            // within a step instead of staying constant.
            long t = T0 + i * 300000L;
            store().addProperty(new ConfigKey(1000, 1, 1), "metric:cpu", t, String.valueOf((i < 24 ? 10 : 50) + i % 2), null);
            store().addProperty(new ConfigKey(1000, 1, 1), "metric:mem", t, String.valueOf(30 + i % 2), null);
            store().addProperty(new ConfigKey(1000, 37, 1), "metric:cpu", t, String.valueOf((i < 25 ? 20 : 60) + i % 3), null);
            store().addProperty(new ConfigKey(1000, 18, 1), "metric:rx", t, String.valueOf((i < 24 ? 5 : 1) + i % 2), null);
        }
    }

    private String run(String... args) throws Exception {
        // The window ends at T0 + 48 * 300000 = T0 + 14400000, one step past the last point at i =
        // 47.
        String[] all = java.util.Arrays.copyOf(args, args.length + 4);
        System.arraycopy(new String[] {"-st", String.valueOf(T0), "-et", String.valueOf(T0 + 48 * 300000L)}, 0, all,
                args.length, 4);
        DayTwoOperations.main(all);
        return output();
    }

    @Test
    public void correlatesTheVmWithItsHostAndVnic() throws Exception {
        String out = run("-mk", "1000:1:1");
        assertTrue(out, out.contains("Related entities of 1000:1:1 (web-1): [1000:37:1, 1000:18:1]"));
        // The host's cpu steps one point after the VM's (25 against 24), hence lag 1; the vnic's
        // rx falls at the same point the VM's cpu rises, hence a negative correlation at lag 0.
        assertTrue(out, out.contains("[HOST] (1000:37:1,cpu) {xcorr=0.999, lag=1,"));
        assertTrue(out, out.contains("[VNIC] (1000:18:1,rx) {xcorr=-0.964, lag=0,"));
        assertTrue(out, out.contains("change point correlation with (1000:37:1,cpu): 1.0"));
    }

    @Test
    public void findsTheEntityByNameWithinTheVicinitiesAndMetrics() throws Exception {
        // Limiting the vicinity to HOST and the metric to cpu drops the vnic and the VM's mem, and
        // -grp none prints the correlation without the [HOST] label.
        String out = run("-en", "web-1", "-cid", "1000", "-vic", "HOST", "-fmet", "cpu", "-grp", "none");
        assertTrue(out, out.contains("Related entities of 1000:1:1 (web-1): [1000:37:1]"));
        assertTrue(out, out.contains("  (1000:37:1,cpu) {xcorr=0.999"));
        assertFalse(out, out.contains("rx") || out.contains("(1000:1:1,mem)"));
    }

    @Test(expected = RuntimeException.class)
    public void onlyVmAndEdgeKeysAreAccepted() throws Exception {
        // A host model key is rejected with a RuntimeException.
        run("-mk", "1000:37:1");
    }
}
