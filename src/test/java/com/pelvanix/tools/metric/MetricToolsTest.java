/*
 * Runs the metric tools through ToolTestBase. Its exec takes a config store file, a tool class and
 * arguments, and returns the exit code followed by the output. The store holds customer 1000 and a
 * metric-store policy. The spec describes two flow requests between IP groups. The tests check how
 * many SDMs FlowSdmGeneratorV2 writes for each row selection, that FlowLiveGenerator in a child
 * JVM publishes to a local Kafka on port 9092, and that both HBase setup tools fail against the
 * policy's ZooKeeper port.
 */
package com.pelvanix.tools.metric;

import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.tools.LocalKafka;
import com.pelvanix.tools.NodeFiles;
import com.pelvanix.tools.ToolTestBase;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MetricToolsTest extends ToolTestBase {
    /**
     * Policy 0 sets the ZooKeeper port to 2999, which the HBase test later finds in the quorum
     * printed on failure.
     */
    private static final String STORE = "{\"customers\": {\"1000\": {\"name\": \"acme\", \"state\": \"ACTIVE\"}},"
            + " \"policies\": {\"0\": {\"METRIC_STORE\": {\"hbase.zookeeper.port\": \"2999\"}}}}";
    /**
     * The web group lists two addresses and the db range covers three, so row 1 (web to db, ALL to
     * ALL) has 2 x 3 = 6 pairs. Row 2 goes from db, chosen round robin, to web.
     */
    private static final String SPEC = "ipGroup { id: \"web\" ip: \"10.0.0.1\" ip: \"10.0.0.2\" }\n"
            + "ipGroup { id: \"db\" ipStart: \"10.0.1.1\" ipEnd: \"10.0.1.3\" }\n"
            + "request { rowNum: \"1\" startOffsetDaysFromNow: 0 endOffsetDaysFromNow: 1 tupleGenerationProb: 1\n"
            + "  src { grpId: \"web\" rule: ALL } dst { grpId: \"db\" rule: ALL } dstPort: 3306 protocol: TCP\n"
            + "  frequency { startHourOfDay: 0 endHourOfDay: 1 everyXmins: 30 jitterSecs: 2 }\n"
            + "  metrics { numSessions: 2 outPktsPerSession: 10 inPktsPerSession: 20 avgSessionLength: 5 } }\n"
            + "request { rowNum: \"2\" startOffsetDaysFromNow: 0 endOffsetDaysFromNow: 1 tupleGenerationProb: 1\n"
            + "  src { grpId: \"db\" rule: ROUND_ROBIN bucketSizeHours: 1 } dst { grpId: \"web\" rule: ALL } dstPort: 80 protocol: UDP\n"
            + "  frequency { startHourOfDay: 0 endHourOfDay: 1 everyXmins: 60 jitterSecs: 2 }\n"
            + "  metrics { numSessions: 1 outPktsPerSession: 3 inPktsPerSession: 4 avgSessionLength: 1 } }\n";

    /**
     * Counts occurrences by splitting on the quoted text; the limit of -1 keeps trailing empty
     * parts, so a match at the very end still counts. For example, "aXbX" split on X gives 3
     * parts, so the count is 2.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void flowSdmGeneratorWritesConfigAndMetricSdmsOfTheSelectedRows() throws Exception {
        Object[] r = exec(file("store.json", STORE), FlowSdmGeneratorV2.class, "-cid", "1000", "-specFile", file("spec.txt", SPEC),
                "-outPrefix", path("out"), "-reportingIp", "10.0.0.254", "-collectorIID", "c1", "-dpID", "dp1",
                "-excludedMetricRows", "2");
        // The tool's output serves as the failure message.
        assertEquals(r[1].toString(), 0, r[0]);
        String config = read("out.config.sdm");
        String metric = read("out.metric.sdm");
        // metrics of row 1 only: 3 triggers (0, 30, 60 min) of 2 x 3 pairs; configs: row 1 6 actives at its
        // first trigger and 6 inactives after its last, row 2 an active and an inactive for each of its 2 or 4 pairs
        assertEquals(18, count(metric, "flow.metric"));
        int configs = count(config, "flow.config");
        // With the bounds of 2 or 4 pairs for row 2, the config count must lie between 16 and 20.
        assertTrue(config, configs >= 2 * 6 + 2 * 2 && configs <= 2 * 6 + 2 * 4);
        // The last web-to-db pair of row 1 must show up both as a hash key and in the flow's name
        // below.
        assertTrue(metric.contains("hashKey: \"0a0000020a000103\""));
        assertTrue(metric.contains("10.0.0.2-10.0.1.3-TCP-3306-3306-1"));
        // a row left out of the configs still gets its metrics
        assertEquals(0, exec(path("store.json"), FlowSdmGeneratorV2.class, "-cid", "1000", "-specFile", path("spec.txt"),
                "-outPrefix", path("met"), "-reportingIp", "10.0.0.254", "-collectorIID", "c1", "-dpID", "dp1",
                "-excludedConfigRows", "1,2", "-includedMetricRows", "1")[0]);
        // Excluding rows 1 and 2 from configs leaves the config file empty.
        assertEquals("", read("met.config.sdm"));
        assertEquals(18, count(read("met.metric.sdm"), "flow.metric"));
        // Leaving out the spec and output options makes the tool exit with code 1.
        assertEquals(1, exec(path("store.json"), FlowSdmGeneratorV2.class, "-cid", "1000")[0]);
    }

    @Test
    public void flowLiveGeneratorUploadsTheFirstRoundToLocalKafka() throws Exception {
        // The test runs only as root, because it writes a file under /home/ubuntu; otherwise
        // Assume skips it.
        org.junit.Assume.assumeTrue("writes a platform path", "root".equals(System.getProperty("user.name")));
        NodeFiles.write(new File("/home/ubuntu/build-target/server-config-mgmt/common.properties"), "topic3_partitions_per_node_single=4\n");
        // Each group shrinks to one address, so each row has exactly one pair and the topic should
        // hold three messages.
        String spec = SPEC.replace("ip: \"10.0.0.2\" ", "").replace("ipEnd: \"10.0.1.3\"", "ipEnd: \"10.0.1.1\"");
        try (LocalKafka kafka = new LocalKafka(tmp.newFolder(), 9092)) {
            // Waits up to 60 seconds for the broker's port to accept a connection before the
            // generator starts.
            for (int i = 0; i < 60; i++) {
                try (Socket s = new Socket("localhost", 9092)) {
                    break;
                } catch (Exception e) {
                    Thread.sleep(1000);
                }
            }
            // The generator gets its own JVM, with the store passed as a system property and this
            // test's class path; its output goes to live.log.
            List<String> cmd = new ArrayList<>(java.util.Arrays.asList(System.getProperty("java.home") + "/bin/java",
                    "-Dconfigstore.file=" + file("store.json", STORE), "-cp", System.getProperty("java.class.path"),
                    FlowLiveGenerator.class.getName(), "-cid", "1000", "-specFile", file("spec.txt", spec),
                    "-reportingIp", "10.0.0.254", "-collectorIID", "c1", "-dpID", "dp1", "-includedMetricRows", "1"));
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "live.log")).start();
            try {
                List<String> seen = new ArrayList<>();
                // Polls for up to 90 seconds, rereading the whole topic each second. Clearing the
                // list first keeps only the latest read, and sorting makes the comparison
                // independent of message order.
                for (int i = 0; i < 90 && seen.size() < 3; i++) {
                    Thread.sleep(1000);
                    seen.clear();
                    for (byte[] v : kafka.read("topic3")) {
                        SelfDescribingMessageDO sdm = SelfDescribingMessageDO.parseFrom(v).getPayloadMessages(0);
                        // Keeps the part of the payload type after its last dot, so a type ending
                        // in ".config" gives "config", and joins it with the hash key.
                        seen.add(sdm.getType().replaceAll(".*\\.", "") + ":" + sdm.getHashKey());
                    }
                    java.util.Collections.sort(seen);
                }
                // one pair a row: configs of rows 1 and 2, the metric of row 1 only
                assertEquals("[config:0a0000010a000101, config:0a0000010a000101, metric:0a0000010a000101]", seen.toString());
            } finally {
                // Stops the child JVM and waits for it, so it cannot keep publishing after the
                // test.
                p.destroy();
                p.waitFor();
            }
        } finally {
            // Deletes what NodeFiles wrote, including the platform properties file.
            NodeFiles.removeAll();
        }
    }

    @Test
    public void hbaseSetupToolsReachForTheQuorumOfThePolicyAndFail() throws Exception {
        // With nothing listening on port 2999, the tool exits with code 1 and reports the policy's
        // quorum.
        Object[] r = exec(file("store.json", STORE), HBaseSetupTables.class, "metrics");
        assertEquals(1, r[0]);
        assertTrue(r[1].toString(), r[1].toString().contains("quorum=localhost:2999")
                && r[1].toString().contains("RetriesExhaustedException"));
        r = exec(path("store.json"), HbaseMetricStoreSetup.class);
        assertEquals(1, r[0]);
        assertTrue(r[1].toString(), r[1].toString().contains("ConnectionLoss for /hbase/hbaseid")
                && r[1].toString().contains("RetriesExhaustedException"));
        // A surplus argument also makes this tool exit with code 1.
        assertEquals(1, exec(path("store.json"), HbaseMetricStoreSetup.class, "extra")[0]);
    }
}
