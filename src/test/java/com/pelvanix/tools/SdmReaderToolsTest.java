/*
 * Builds text-format SelfDescribingMessageDO dumps of flow and endpoint-IP payloads and checks
 * what FlowSdmReader, FlowInactiveSDMReader and EipSdmReader write from them. It parses
 * HostDvportToIpSdmBuilder's printed SDM back, and replays SDM text files into a local Kafka
 * broker through SDMReplayer and NSXSDMReplayer. Each message is written as its protobuf text form
 * plus a newline, so a blank line follows each one. The replay test runs only as root, and it
 * writes and restores the platform's common.properties through NodeFiles.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.TextFormat;
import com.pelvanix.model.flow.base.FlowInfo;
import com.pelvanix.model.flow.base.FlowKeyTuple;
import com.pelvanix.model.flow.base.FlowSourceType;
import com.pelvanix.model.flow.base.Flows;
import com.pelvanix.model.flow.base.HostDvportToIp;
import com.pelvanix.model.flow.base.Trigger;
import com.pelvanix.model.flow.base.TriggerType;
import com.pelvanix.model.protobufs.Protocol;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import org.junit.Test;

/** Tools that read or write text dumps of SDMs. */
public class SdmReaderToolsTest extends ToolTestBase {

    /**
     * Builds one TCP flow from src to the fixed destination 0x0a000002, port 80, IP domain 1, with
     * one VDS attribute (allowed, rule 7) and a trigger of the given type and time. The readers
     * print these addresses in dotted form, for example 0x0a000001 as 10.0.0.1.
     */
    private static FlowInfo flow(int src, TriggerType type, long ts) {
        return FlowInfo.newBuilder().setKeyTuple(FlowKeyTuple.newBuilder().setSrcIP(src).setDstIP(0x0a000002)
                .setDstPortStart(80).setDstPortEnd(80).setProtocol(Protocol.TCP).setIpDomain(1))
                .setTrigger(Trigger.newBuilder().setType(type).setTs(ts))
                .addAttribute(FlowInfo.FlowAttribute.newBuilder().setType(FlowSourceType.VDS).setAllowed(true).setRuleId(7))
                .build();
    }

    /**
     * Wraps the flows in one Flows payload from collector 3, inside an SDM of the given type for
     * customer 1000, and returns one dump block.
     */
    private static String sdm(String type, FlowInfo... flows) {
        return SelfDescribingMessageDO.newBuilder().setType(type).setCustomerId(1000).setTimestamp(1).setSourceId("s")
                .setHashKey("h").addPayloads(Flows.newBuilder().setCollectorId(3).addAllFlows(java.util.Arrays.asList(flows))
                        .build().toByteString()).build() + "\n";
    }

    private String dump(String dir) throws Exception {
        return file(dir + "/flows.sdm", sdm("com.pelvanix.model.vmware.vds.flow.config",
                flow(0x0a000001, TriggerType.ACTIVE, 1000), flow(0x0a000001, TriggerType.INACTIVE, 2000))
                + sdm("com.pelvanix.model.vmware.vds.inactiveflow.config", flow(0x0a000001, TriggerType.INACTIVE, 3000),
                        flow(0x0a000003, TriggerType.STALE, 4000), flow(0x0a000003, TriggerType.ACTIVE, 4500)));
    }

    @Test
    public void flowSdmReaderGroupsConfigFlowsByKeySortedByTrigger() throws Exception {
        // This reader gets the dump file itself; the inactive reader below gets the folder.
        FlowSdmReader.main(new String[] {dump("d"), path("out.txt")});
        String out = read("out.txt");
        // Two keys are expected, one per source IP, since every other key field is the same.
        assertEquals(2, out.split("Key: CustomerId").length - 1);
        int k1 = out.indexOf("srcIp={10.0.0.1}");
        String group1 = out.substring(k1, out.indexOf("=====", k1) < 0 ? out.length() : out.indexOf("=====", k1));
        assertEquals(3, group1.split("Flow Config").length - 1);
        // Within a key, entries are ordered by trigger, so ACTIVE comes before INACTIVE.
        assertTrue(group1.indexOf("type={ACTIVE}") < group1.indexOf("type={INACTIVE}"));
        // The attribute prints as JSON that also carries collectorId 3 from the enclosing Flows
        // message.
        assertTrue(group1.contains("{\"collectorId\":3,\"type\":\"VDS\",\"allowed\":true,\"ruleId\":7,"));
    }

    @Test
    public void flowInactiveSdmReaderCollectsInactiveAndStaleTimestamps() throws Exception {
        dump("in");
        stdout(() -> FlowInactiveSDMReader.main(new String[] {path("in"), path("out.txt")}));
        String out = read("out.txt");
        assertTrue(out, out.contains("srcIp='10.0.0.1', dstIp='10.0.0.2', flowDomain=1, protocol=TCP, portStart=80, portEnd=80}\n[3000]"));
        assertTrue(out, out.contains("srcIp='10.0.0.3', dstIp='10.0.0.2', flowDomain=1, protocol=TCP, portStart=80, portEnd=80}\n[4000]"));
    }

    @Test
    public void hostDvportToIpSdmBuilderPrintsOneBinding() throws Exception {
        // The arguments are customer, host IP, source IP and dvport, as the asserts below check.
        // The printed text-format SDM is parsed back with TextFormat.merge.
        String out = stdout(() -> HostDvportToIpSdmBuilder.main(new String[] {"1000", "10.0.0.9", "10.0.0.1", "42"}));
        SelfDescribingMessageDO.Builder b = SelfDescribingMessageDO.newBuilder();
        TextFormat.merge(out, b);
        assertEquals("com.pelvanix.model.vmware.vds.hostportbinding.config", b.getType());
        assertEquals(1000, b.getCustomerId());
        HostDvportToIp.Binding binding = HostDvportToIp.parseFrom(b.getPayloads(0)).getBindings(0);
        assertEquals(42, binding.getDvport());
        assertEquals(0x0a000009, binding.getHost());
        assertEquals(0x0a000001, binding.getSrcIp());
    }

    private static String eipSdm(long... tsAndIp) {
        SelfDescribingMessageDO.Builder b = SelfDescribingMessageDO.newBuilder().setType("eip").setCustomerId(1000);
        for (int i = 0; i < tsAndIp.length; i += 2) {
            String json = "{\"ipAddress\": {\"ipAddress\": \"10.0.0." + tsAndIp[i + 1] + "\"}}";
            b.addPayloads(com.pelvanix.model.denormalized.EipSdmPayload.newBuilder().setTs(tsAndIp[i])
                    .setPayload(java.util.Base64.getEncoder().encodeToString(json.getBytes())).build().toByteString());
        }
        return b.build() + "\n";
    }

    @Test
    public void eipSdmReaderListsEndpointIpsByPayloadTimeWithOptionalFilter() throws Exception {
        String in = file("eips.sdm", eipSdm(2000, 1, 1000, 2) + eipSdm(3000, 1));
        stdout(() -> EipSdmReader.main(new String[] {in, path("out.txt")}));
        // Each line is a formatted time followed by the entity; 1000, 2000 and 3000 ms print as
        // the first, second and third second after the epoch.
        String eip = ":EndpointIPEntity{name=10.0.0.%d, ipAddress=10.0.0.%d, numberedNetworkInterfaces=[]}\n";
        assertEquals("01-01-1970 00:00:01" + String.format(eip, 2, 2) + "01-01-1970 00:00:02" + String.format(eip, 1, 1)
                + "01-01-1970 00:00:03" + String.format(eip, 1, 1), read("out.txt"));
        // A third argument keeps only the endpoint with that IP.
        stdout(() -> EipSdmReader.main(new String[] {in, path("one.txt"), "10.0.0.2"}));
        assertEquals("01-01-1970 00:00:01" + String.format(eip, 2, 2), read("one.txt"));
        // a dump whose last message has no blank line after it
        stdout(() -> EipSdmReader.main(new String[] {file("last.sdm", eipSdm(1000, 2).trim()), path("last.txt")}));
        assertEquals("01-01-1970 00:00:01" + String.format(eip, 2, 2), read("last.txt"));
    }

    @Test
    public void replayersUploadEachRecordToTopic3InASaasMessage() throws Exception {
        // NodeFiles also skips the test when the folder cannot be written; the finally block's
        // removeAll puts back the file's old content or deletes it.
        org.junit.Assume.assumeTrue("writes a platform path", "root".equals(System.getProperty("user.name")));
        // NodeFiles.write keeps the earlier content of common.properties, if there was any, so
        // removeAll can restore it.
        NodeFiles.write(new java.io.File("/home/ubuntu/build-target/server-config-mgmt/common.properties"), "topic3_partitions_per_node_single=4\n");
        // One record per block, with a blank line after each.
        String rec = "type: \"%s\"\nhashKey: \"%s\"\npayloads: \"%s\"\n\n";
        // The first payload is the escaped JSON of a distributed switch named dvs-A, which is read
        // back below as a DVSwitch proto.
        String sdms = file("sdms.txt", String.format(rec, "com.pelvanix.model.vmware.vcenter.VmwareDistributedVirtualSwitch.config", "d1",
                "{\\\"@class\\\":\\\"com.pelvanix.model.vmware.vcenter.VmwareDistributedVirtualSwitch\\\",\\\"name\\\":\\\"dvs-A\\\"}")
                + String.format(rec, "T2", "h2", "x"));
        // Two NSX records with empty payloads; of these, only n1 is expected on the topic below.
        String nsx = file("abc_123.log", String.format(rec, "N1", "n1", "") + String.format(rec, "N2", "n2", ""));
        int port;
        // Binding port 0 and then closing the socket yields a port that was free just before the
        // broker takes it.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            port = s.getLocalPort();
        }
        try (LocalKafka kafka = new LocalKafka(tmp.newFolder(), port)) {
            String broker = "localhost:" + port;
            Object[] r = exec(file("store.json", "{}"), SDMReplayer.class, broker, "localhost:1", sdms, "1000");
            assertTrue((String) r[1], ((String) r[1]).contains("Count > 2"));
            exec(path("store.json"), NSXSDMReplayer.class, broker, "localhost:1", nsx, "1000");
            java.util.List<String> hashKeys = new java.util.ArrayList<>();
            // Each record on topic3 partition 0 must be a wrapping SDM for customer 1000 whose
            // first inner message keeps the replayed hashKey. The expected order d1, h2, n1 is the
            // order in which the records were sent.
            for (byte[] v : kafka.read("topic3")) {
                SelfDescribingMessageDO saas = SelfDescribingMessageDO.parseFrom(v);
                assertEquals(1000, saas.getCustomerId());
                hashKeys.add(saas.getPayloadMessages(0).getHashKey());
            }
            assertEquals(java.util.Arrays.asList("d1", "h2", "n1"), hashKeys);
            // read starts a new consumer from the beginning, so index 0 is the first replayed
            // record, the switch.
            SelfDescribingMessageDO dvs = SelfDescribingMessageDO.parseFrom(kafka.read("topic3").get(0)).getPayloadMessages(0);
            assertEquals("dvs-A", com.pelvanix.model.protobufs.DVSwitch.parseFrom(dvs.getPayloads(0)).getName());
        } finally {
            NodeFiles.removeAll();
        }
    }
}
