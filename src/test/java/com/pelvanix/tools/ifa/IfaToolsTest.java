/*
 * Tests the IFA log tools, which read their input CSVs from one fixed directory. writeCsvs runs
 * only as root and only when that directory is missing; it records in created the topmost
 * directory it had to make, and deleteCsvs removes that directory afterwards. The dumper test
 * reads the .sdm text files the dumper writes under the same directory through sdms. The publisher
 * test needs no CSVs and checks only its failures.
 */
package com.pelvanix.tools.ifa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.TextFormat;
import com.pelvanix.model.protobufs.PerformanceMetric;
import com.pelvanix.model.protobufs.PerformanceMetricBatch;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.tools.ToolTestBase;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/** The IFA tools read their CSVs from fixed paths (a developer's laptop), so these tests write them there (as root). */
public class IfaToolsTest extends ToolTestBase {
    private static final File IFA = new File("/Users/jdoe/Documents/NPMD/Telemetry/Broadcom/IFA");
    /**
     * The first five-minute timestamp the dumper is expected to emit; later ones are 300000 ms
     * apart.
     */
    private static final long START = 1557558000000L;
    private File created;

    @Before
    public void writeCsvs() throws Exception {
        Assume.assumeTrue("writes a fixed path", "root".equals(System.getProperty("user.name")));
        Assume.assumeTrue("leaves existing files alone", !IFA.exists());
        created = IFA;
        // Climbing to the highest missing ancestor means deleteDirectory removes every directory
        // this test made and nothing that existed before.
        while (!created.getParentFile().exists()) {
            created = created.getParentFile();
        }
        String[] hops = {"H1", "H2_custom_1hr", "H3"};
        for (int i = 0; i < 3; i++) {
            // min,max,avg per row; the flow latency of a row is the sum over the three hops
            FileUtils.write(new File(IFA, "no_congestion_" + hops[i] + ".csv"), "100,200,150\n110,210,160\n", "UTF-8");
            // The congestion file has one row, and its max of 300000 drives the expected flow
            // latency.
            FileUtils.write(new File(IFA, "with_congestion_" + hops[i] + ".csv"), "1000,300000,2000\n", "UTF-8");
        }
    }

    @After
    public void deleteCsvs() throws Exception {
        if (created != null) {
            FileUtils.deleteDirectory(created);
        }
    }

    private static SelfDescribingMessageDO[] sdms(String type) throws Exception {
        // Messages are separated by blank lines and each is parsed as protobuf text format, so a
        // message must not contain a blank line itself.
        String[] texts = new String(Files.readAllBytes(new File(IFA, "SDM/" + type + ".sdm").toPath()), "UTF-8").split("\n\n");
        SelfDescribingMessageDO[] sdms = new SelfDescribingMessageDO[texts.length];
        for (int i = 0; i < texts.length; i++) {
            SelfDescribingMessageDO.Builder b = SelfDescribingMessageDO.newBuilder();
            TextFormat.merge(texts[i], b);
            sdms[i] = b.build();
        }
        return sdms;
    }

    @Test
    public void dumperWritesPortAndFlowMetricsFiveMinutesApartUntilNow() throws Exception {
        // Now is set 1 ms before START + 900000, so only START, +300000 and +600000 fall before
        // it, which makes three messages of each kind.
        String now = "-Dclock.now=" + (START + 3 * 300000 - 1);
        Object[] run = execWith(new String[] {now}, file("store.json", "{}"), IFALogReaderSDMDumper.class);
        assertEquals((String) run[1], 0, run[0]);
        // The counts match the two no-congestion rows and the one congestion row of each CSV.
        assertTrue((String) run[1], ((String) run[1]).contains("MID Num records is no_cong 2, cong 1"));
        assertEquals(3, sdms("com.pelvanix.model.genericdevice.GDEntity.metric").length);
        SelfDescribingMessageDO[] flows = sdms("com.pelvanix.model.vmware.vds.flow.metric");
        assertEquals(3, flows.length);
        assertEquals(START + 2 * 300000, flows[2].getTimestamp());
        PerformanceMetric max = PerformanceMetricBatch.parseFrom(flows[2].getPayloads(0)).getPerformanceMetrics(0);
        assertEquals("1303", max.getMetricName());
        long latency = max.getTimeSeries(0).getLongValue();   // 3 x 300000, raised by up to 10%
        assertTrue(latency + "", latency >= 900000 && latency <= 990000);
    }

    @Test
    public void publisherNeedsBrokerAndReportsAMissingPlatformFile() throws Exception {
        Object[] run = exec(file("store.json", "{}"), IFALogReaderSDMPublisher.class, "-cid", "1000", "-zkHostPort", "localhost:1");
        assertEquals(1, run[0]);
        // Without -brokerHostPort the tool prints usage and exits with status 1.
        assertTrue((String) run[1], ((String) run[1]).contains("usage: DPILogReader"));
        // with the node's common.properties present the publisher would start its endless publish loop
        Assume.assumeFalse(new File("/home/ubuntu/build-target/server-config-mgmt/common.properties").exists());
        run = exec(path("store.json"), IFALogReaderSDMPublisher.class, "-cid", "1000", "-brokerHostPort", "localhost:1",
                "-zkHostPort", "localhost:1");
        assertEquals(1, run[0]);
        // With all arguments set, it fails when it cannot find the platform file under the
        // build-target path.
        assertTrue((String) run[1], ((String) run[1]).contains("Execution error Failed to find /home/ubuntu/build-target/"));
    }
}
