/*
 * Writes three VM series and a mapping file naming each model key and metric, runs
 * MetricTroubleshooting.main over the 48-point window, and checks the printed correlations, change
 * points and scores.
 */
package com.pelvanix.tools.commands.platform.day2ops;

import static org.junit.Assert.assertTrue;

import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.tools.commands.StoreTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Three 5-minute series of 48 points: cpu of VM 1 steps from 10 to 50 at point 24, mem of VM 2 from 200 to 400 at
 * point 25, net of VM 3 stays flat at 100 but for its last point.
 */
public class MetricTroubleshootingTest extends StoreTestBase {
    private static final long T0 = 1700000000000L;

    @Test
    public void correlatesTheStepsOfTheMappedMetrics() throws Exception {
        for (int i = 0; i < 48; i++) {
            long t = T0 + i * 300000L;
            store().addProperty(new ConfigKey(1000, 1, 1), "metric:cpu", t, String.valueOf((i < 24 ? 10 : 50) + i % 2), null);
            store().addProperty(new ConfigKey(1000, 1, 2), "metric:mem", t, String.valueOf((i < 25 ? 200 : 400) + i % 3), null);
            // Only the last point differs, and the test expects no change points to be printed for
            // this series.
            store().addProperty(new ConfigKey(1000, 1, 3), "metric:net", t, i < 47 ? "100" : "300", null);
        }
        File map = tmp.newFile();
        // Each mapping line is a model key and a metric name separated by a space.
        Files.write(map.toPath(), "1000:1:1 cpu\n1000:1:2 mem\n1000:1:3 net\n".getBytes(StandardCharsets.UTF_8));
        MetricTroubleshooting.main(new String[] {"-metMap", map.getPath(), "-st", String.valueOf(T0), "-et",
                String.valueOf(T0 + 48 * 300000L)});
        String out = output();
        // mem steps one point after cpu (25 against 24), so the two correlate at lag 1.
        assertTrue(out, out.contains("correlatedMetrics:{(1000:1:2,mem)={xcorr=1.000, lag=1,"));
        assertTrue(out, out.contains("Change Points for metric:(1000:1:1,cpu)")
                && !out.contains("Change Points for metric:(1000:1:3,net)"));
        assertTrue(out, out.contains("Correlation Score for (1000:1:2,mem):1.0"));
    }

    @Test(expected = RuntimeException.class)
    public void mappingFileIsRequired() throws Exception {
        // Without -metMap the tool throws.
        MetricTroubleshooting.main(new String[] {"-st", "0"});
    }
}
