/*
 * Seeds one JSON store file for the whole class, then drives MetricsReader and MigrateMetrics
 * through their doWork argument arrays and checks the printed text or the points they store. The
 * entity and referring helpers build JSON fragments that seedMetrics splices into the file.
 * compact strips all whitespace so the checks do not depend on how the output is indented. rejects
 * runs the reader with bad arguments and looks for the expected message in the output or in the
 * thrown exception.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.pelvanix.tools.commands.StoreTestBase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Flows 1000:515:1 and 1000:515:2 with total-bytes points at 300 s and at 3600 s; tenant system 1000:1620:1 and custom
 * metrics 1000:1621:1 and 1000:1621:2 referring to it (1000:1621:3 refers to another) with socket-usage points.
 */
public class MetricCommandsTest extends StoreTestBase {
    private static final String MET = "flow.totalBytes.delta.summation.bytes";
    private static final String USE = "vRNI.internal.tenants.usage.sockets.vmware.rate.average.number";

    /**
     * Builds one entity entry whose _canonical history holds a single version at timestamp 1000;
     * quotes inside canonical are escaped because it is embedded as a JSON string value.
     */
    private static String entity(String mk, String canonical) {
        return "\"" + mk + "\": {\"_canonical\": [{\"timestamp\": 1000, \"value\": \"" + canonical.replace("\"", "\\\"") + "\"}]}";
    }

    /**
     * Custom metric entities carry this referredEntity model key, and the migrate test expects
     * their points to be written under the system it names.
     */
    private static String referring(String mk) {
        return "{\"referredEntity\": {\"modelKey\": \"" + mk + "\"}}";
    }

    @BeforeClass
    public static void seedMetrics() throws Exception {
        // Only customer 1000 has a tenant system entity, so customer 2000 takes the not-found
        // path; 1000:1621:3 refers to 1000:1620:9, which is not seeded.
        Files.write(storeFile.toPath(), ("{\"customers\": {\"1000\": {\"name\": \"acme\"}, \"2000\": {\"name\": \"globex\"}},"
                + " \"entities\": {" + entity("1000:1620:1", "{}") + ", " + entity("1000:1621:1", referring("1000:1620:1")) + ", "
                + entity("1000:1621:2", referring("1000:1620:1")) + ", " + entity("1000:1621:3", referring("1000:1620:9")) + "},"
                + " \"searchIndex\": {\"1000\": {\"1000:1621:1\": 1000, \"1000:1621:2\": 1000, \"1000:1621:3\": 1000}}, \"metrics\": {"
                + "\"1000:515:1\": {\"" + MET + "@300\": {\"600000\": 10, \"900000\": 20}, \"" + MET + "@3600\": {\"3600000\": 99}},"
                + "\"1000:515:2\": {\"" + MET + "@300\": {\"600000\": 5}, \"" + MET + "@3600\": {\"3600000\": 7}},"
                + "\"1000:1621:1\": {\"" + USE + "@300\": {\"2592600000\": 3, \"2592900000\": 4}},"
                + "\"1000:1621:2\": {\"" + USE + "@300\": {\"2592600000\": 5, \"2592900000\": 2}},"
                + "\"1000:1621:3\": {\"" + USE + "@300\": {\"2592600000\": 50}}}}").getBytes(StandardCharsets.UTF_8));
    }

    private static String compact(String s) {
        return s.replaceAll("\\s", "");
    }

    @Test
    public void metricsPrintsStoredPointsAndCountsEmptySlots() throws Exception {
        // The range 0..1200000 ms at 300 s covers five slots (0, 300000, 600000, 900000, 1200000):
        // 1000:515:1 has two stored points, so three are counted empty, and 1000:515:2 has one, so
        // four are.
        new MetricsReader(state()).doWork(new String[] {"-cid", "1000", "-mk", "1000:515:1,1000:515:2", "-met", MET,
                "-st", "0", "-et", "1200000"});
        String out = compact(output());
        // The stored series key MET@300 is printed as MET.300.
        assertTrue(out, out.contains("\"modelKey\":\"1000:515:1\",\"metricsMap\":{\"" + MET + ".300\":[{\"timestamp\":600000,"
                + "\"value\":10},{\"timestamp\":900000,\"value\":20},{\"noDataPoints\":3}]}"));
        assertTrue(out, out.contains("\"1000:515:2\",\"metricsMap\":{\"" + MET + ".300\":[{\"timestamp\":600000,\"value\":5},"
                + "{\"noDataPoints\":4}]}"));
        // With -agg and -res 3600 the reader prints the 3600 s series, and the checks expect only
        // the stored point with no empty-slot count after it.
        new MetricsReader(state()).doWork(new String[] {"-cid", "1000", "-mk", "1000:515:1,1000:515:2", "-met", MET,
                "-st", "0", "-et", "4000000", "-agg", "-res", "3600"});
        out = compact(output());
        assertTrue(out, out.contains("{\"" + MET + ".3600\":[{\"timestamp\":3600000,\"value\":7}]}"));
        assertTrue(out, out.contains("{\"" + MET + ".3600\":[{\"timestamp\":3600000,\"value\":99}]}"));
    }

    @Test
    public void migrateMetricsWritesTheMaximumOfTheTenantsCustomMetricsUnderItsSystem() throws Exception {
        // At 2592600000 the two custom metrics of system 1000:1620:1 hold 3 and 5, and at
        // 2592900000 they hold 4 and 2, so the maxima are 5 and 4; the 50 of 1000:1621:3 belongs
        // to another system and must not appear.
        new MigrateMetrics(state()).doWork(new String[] {"-et", "2593000000"});
        String out = output();
        assertTrue(out, out.contains("Customer Ids= 1000,2000"));
        assertTrue(out, out.contains("NI tenant system not found ==2000"));
        com.pelvanix.storage.common.ConfigKey system = new com.pelvanix.storage.common.ConfigKey(1000, 1620, 1);
        java.util.List<String> written = new java.util.ArrayList<>();
        // Zero values are dropped so that only the migrated maxima take part in the comparison.
        new com.pelvanix.storage.metrics.MetricStore().getPoints(system, USE, 300, 0, Long.MAX_VALUE).stream()
                .filter(p -> p.value != 0).forEach(p -> written.add(p.toString()));
        org.junit.Assert.assertEquals("[2592600000=5@300, 2592900000=4@300]", written.toString());
        // These counts are taken without the zero filter: 1440 entries at 1800 s and none at 3600
        // s.
        org.junit.Assert.assertEquals(1440, new com.pelvanix.storage.metrics.MetricStore().getPoints(system, USE, 1800, 0, Long.MAX_VALUE).size());
        org.junit.Assert.assertEquals(0, new com.pelvanix.storage.metrics.MetricStore().getPoints(system, USE, 3600, 0, Long.MAX_VALUE).size());
    }

    /**
     * The message may be in the printed output, the exception or its cause, so all three are
     * joined before searching. fail throws an AssertionError, which the RuntimeException catch
     * does not take, so an accepted argument set fails the test.
     */
    private void rejects(String expected, String... args) throws Exception {
        try {
            new MetricsReader(state()).doWork(args);
            fail("accepted " + String.join(" ", args));
        } catch (RuntimeException e) {
            String out = output() + e.getMessage() + (e.getCause() == null ? "" : e.getCause().getMessage());
            assertTrue(out, out.contains(expected));
        }
    }

    @Test
    public void optionsResolutionsAndMetricTypesAreChecked() throws Exception {
        // Each case isolates one check: missing model keys, -agg at the default resolution, -tsdb
        // at 1800 s, a resolution of 60, the model key 1000:1:1 (reported as a VM) for a flow
        // metric, and an unknown metric name.
        rejects("Missing option: -mk", "-cid", "1000", "-met", MET);
        rejects("not stored in agg tables", "-cid", "1000", "-mk", "1000:515:1", "-met", MET, "-agg");
        rejects("not stored in tsdb", "-cid", "1000", "-mk", "1000:515:1", "-met", MET, "-tsdb", "-res", "1800");
        rejects("Resolution 60 is not supported", "-cid", "1000", "-mk", "1000:515:1", "-met", MET, "-res", "60");
        rejects("not supported for object type: VM", "-cid", "1000", "-mk", "1000:1:1", "-met", MET);
        rejects("Invalid metric name: cpu.x", "-cid", "1000", "-mk", "1000:515:1", "-met", "cpu.x");
    }
}
