/*
 * Seeds routers, WAN interfaces and traffic entities as raw JSON and time-stamped metric
 * properties, writes a tables CSV and sets system properties for its path and the clock, and then
 * runs AssessmentReport.main with a per-site CSV. The tests check the rows of the output CSV and
 * the warnings printed for a device that fails and for a site that has no device. The seed is
 * shared by every test.
 */
package com.pelvanix.tools.commands.platform.sdwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.tools.commands.StoreTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Router r1 (1000:73:1, site Austin): MPLS 1000 MB (200 low priority, 300 to public IPs of which 50 low priority),
 * internet 500 MB, MPLS utilization 30/50 %, internet 20 %, peak rates 3000+2000 and 5000 kbps. Router r3
 * (1000:73:3, site Dallas) peaks at 100 Mbps, beyond every edge type of the tables file.
 */
public class AssessmentReportTest extends StoreTestBase {
    /**
     * A fixed base time in milliseconds, and each metric is placed a whole number of hours after
     * it.
     */
    private static final long T0 = 1700000000000L;
    /**
     * The number of bytes in one mebibyte, used for the traffic totals.
     */
    private static final long MB = 1048576L;

    /**
     * Splits "customer:type:id" into the ConfigKey parts and stores the raw string value with a
     * null index argument.
     */
    private static void put(String mk, String property, long t, String value) {
        String[] k = mk.split(":");
        store().addProperty(new ConfigKey(Integer.parseInt(k[0]), Integer.parseInt(k[1]), Long.parseLong(k[2])),
                property, t, value, null);
    }

    /**
     * Metrics come as triples of name, hour offset and value, so the length must be a multiple of
     * 3 and the offset an Integer. For example util, 2, 50 is stored as "50" at T0 + 7200000.
     */
    private static void entity(String mk, String canonical, Object... metrics) {
        put(mk, "_canonical", T0, canonical);
        for (int i = 0; i < metrics.length; i += 3) {
            put(mk, "metric:" + metrics[i], T0 + (Integer) metrics[i + 1] * 3600000L, String.valueOf(metrics[i + 2]));
        }
    }

    @BeforeClass
    public static void seed() throws Exception {
        // Replaces the store file with a search index that lists the interface and traffic keys of
        // customer 1000; the router keys 1000:73:x are not listed.
        Files.write(storeFile.toPath(), ("{\"searchIndex\": {\"1000\": {\"1000:19:1\": 1, \"1000:19:2\": 1, \"1000:19:4\": 1,"
                + " \"1000:1622:1\": 1, \"1000:1622:2\": 1, \"1000:1622:3\": 1, \"1000:19:5\": 1, \"1000:1622:5\": 1}}}").getBytes(StandardCharsets.UTF_8));
        // Each entry is "id:name:site" and gives a router with a site in its canonical JSON and a
        // _name property.
        for (String r : new String[] {"1:r1:Austin", "3:r3:Dallas", "5:r5:Plano"}) {
            String[] f = r.split(":");
            entity("1000:73:" + f[0], "{\"site\": \"" + f[2] + "\"}");
            put("1000:73:" + f[0], "_name", T0, f[1]);
        }
        String util = "net.utilization.absolute.latest.percent", rate = "net.usage.rate.maximum.kiloBitsPerSecond";
        entity("1000:19:1", "{\"usageType\": \"MPLS\", \"device\": {\"modelKey\": \"1000:73:1\"}}", util, 1, 30, util, 2, 50,
                rate, 1, 3000, rate, 2, 5000);
        entity("1000:19:2", "{\"usageType\": \"INTERNET\", \"device\": {\"modelKey\": \"1000:73:1\"}}", util, 1, 20, rate, 1, 2000);
        // 102400 kbps is 100 × 1024, the peak that the tables cannot cover, so the run prints an
        // error for 1000:73:3.
        entity("1000:19:4", "{\"usageType\": \"MPLS\", \"device\": {\"modelKey\": \"1000:73:3\"}}", rate, 1, 102400);
        String total = "net.serviceTotalBytes.delta.summation.bytes", low = "net.serviceLowPriorityTotalBytes.delta.summation.bytes";
        // A template for traffic entities, filled with the interface usage type and the publicIp
        // flag.
        String dis = "{\"device\": {\"modelKey\": \"1000:73:1\"}, \"deviceInterface\": {\"usageType\": \"%s\"}, \"publicIp\": %s}";
        // MPLS traffic adds up to 350 + 350 + 300 = 1000 MB, with 150 + 50 = 200 MB low priority,
        // and 300 MB of it goes to public IPs.
        entity("1000:1622:1", String.format(dis, "MPLS", false), total, 1, 350 * MB, total, 2, 350 * MB, low, 1, 150 * MB);
        entity("1000:1622:2", String.format(dis, "MPLS", true), total, 1, 300 * MB, low, 1, 50 * MB);
        entity("1000:1622:3", String.format(dis, "INTERNET", false), total, 1, 500 * MB);
        entity("1000:19:5", "{\"usageType\": \"INTERNET\", \"device\": {\"modelKey\": \"1000:73:5\"}}", util, 1, 20, rate, 1, 2000);
        // The Plano copy moves the device key from 1000:73:1 to 1000:73:5, so router r5 has
        // internet traffic only.
        entity("1000:1622:5", String.format(dis, "INTERNET", false).replace("1000:73:1", "1000:73:5"), total, 1, 500 * MB);
        File tables = tmp.newFile("tables.csv");
        // Two edge rows and a management row; for both devices the expected rows take EDGE-A with
        // 5, 300 and 25, and the management values 500 and 20.
        Files.write(tables.toPath(), "edge,50,EDGE-B,900,30\nedge,5,EDGE-A,300,25\nmanagement,500,20\n".getBytes());
        System.setProperty("sdwan.assessment.file", tables.getPath());
        // Sets clock.now to one day after T0.
        System.setProperty("clock.now", String.valueOf(T0 + 86400000L));
    }

    /**
     * Each call writes a new per-site file. Austin and Dallas have routers, while Boston has none
     * and is printed as a site to verify.
     */
    private static String[] args(String out) throws Exception {
        File sites = tmp.newFile();
        Files.write(sites.toPath(), "Site,MPLS,Internet,Reduction\nAustin,10,2,30\nDallas,12,3,20\nBoston,8,2,25\n".getBytes());
        return new String[] {"-cid", "1000", "-perSiteInputFile", sites.getPath(), "-outFile", out};
    }

    @Test
    public void reportsEachSiteDeviceFromItsWanMetrics() throws Exception {
        File out = new File(tmp.getRoot(), "report.csv");
        AssessmentReport.main(args(out.getPath()));
        List<String> rows = Files.readAllLines(out.toPath());
        // Only the header and Austin are written: Dallas's device fails and Boston has no device.
        assertEquals(2, rows.size());
        assertEquals("Austin,r1,0.98,0.2,0.29,0.49,0.4,0.2,0.38,1.09,0.15,0.45,EDGE-A,5.0,300.0,25.0,500.0,20.0,5.47,44.73",
                rows.get(1));
        String printed = output();
        assertTrue(printed, printed.contains("Error in processing device=[1000:73:3] for site=[Dallas]"));
        assertTrue(printed, printed.contains("verify once: [Boston]"));
    }

    @Test
    public void aDeviceWithoutMplsTrafficKeepsItsUtilization() throws Exception {
        File sites = tmp.newFile();
        Files.write(sites.toPath(), "Site,MPLS,Internet,Reduction\nPlano,10,2,30\n".getBytes());
        File out = new File(tmp.getRoot(), "plano.csv");
        AssessmentReport.main(new String[] {"-cid", "1000", "-perSiteInputFile", sites.getPath(), "-outFile", out.getPath()});
        List<String> rows = Files.readAllLines(out.toPath());
        assertEquals(2, rows.size());
        assertEquals("Plano,r5,0.0,0.0,0.0,0.49,0.0,0.2,0.0,0.49,0.0,0.2,EDGE-A,5.0,300.0,25.0,500.0,20.0,0.0,0.0", rows.get(1));
    }

    /**
     * Keeping the first four arguments drops -outFile and its value, and main must then throw.
     */
    @Test(expected = RuntimeException.class)
    public void theOutputFileIsRequired() throws Exception {
        String[] args = args("x");
        AssessmentReport.main(java.util.Arrays.copyOf(args, 4));
    }
}
