/*
 * Feeds FlowSdmToModelKey a text-format SDM of three flows and checks, for each flow, the Guid and
 * model key it writes, or a not-found line. The store holds two Layer3Domain entities. A flow's
 * Guid names its domains by their store keys, which are looked up through the short ids in the
 * flow.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertTrue;

import com.pelvanix.model.flow.base.FlowInfo;
import com.pelvanix.model.flow.base.FlowKeyTuple;
import com.pelvanix.model.flow.base.Flows;
import com.pelvanix.model.flow.base.Trigger;
import com.pelvanix.model.flow.base.WorkloadDomain;
import com.pelvanix.model.protobufs.Protocol;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import org.junit.Test;

public class FlowSdmToModelKeyTest extends ToolTestBase {
    private static FlowInfo flow(int src, int ipDomain, int srcWd, int dstWd) {
        FlowInfo.Builder flow = FlowInfo.newBuilder().setKeyTuple(FlowKeyTuple.newBuilder().setSrcIP(src).setDstIP(0x0a000002)
                .setDstPortStart(80).setDstPortEnd(80).setProtocol(Protocol.TCP).setIpDomain(ipDomain))
                .setTrigger(Trigger.newBuilder().setTs(1000));
        // Without a workload domain attribute, both lookup domains print as 0 and the flow's
        // ipDomain is used for both ends.
        if (srcWd != 0) {
            flow.addAttribute(FlowInfo.FlowAttribute.newBuilder().setWorkloadDomain(
                    WorkloadDomain.newBuilder().setSrcWorkloadDomain(srcWd).setDstWorkloadDomain(dstWd)));
        }
        return flow.build();
    }

    private static String domain(String key, int shortId) {
        String json = "{\"@class\": \"com.pelvanix.model.core.Layer3Domain\", \"modelKey\": \"" + key + "\", \"uniqueIdentity\": " + shortId + "}";
        return "\"" + key + "\": {\"_canonical\": [{\"timestamp\": 0, \"value\": \"" + json.replace("\"", "\\\"") + "\"}]}";
    }

    /** Domains 44:1 (short id 1) and 44:2 (short id 2); flows in domain 1, by attribute across 1 and 2, and in unknown domain 9. */
    @Test
    public void writesTheGuidAndModelKeyOfFlowsWhoseDomainsResolve() throws Exception {
        // main is called directly, not through exec, so the store path is set as a system
        // property.
        System.setProperty("configstore.file", file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}}, \"entities\": {"
                + domain("1000:44:1", 1) + "," + domain("1000:44:2", 2) + "}}"));
        String sdm = SelfDescribingMessageDO.newBuilder().setType("com.pelvanix.model.vmware.vds.flow.config").setCustomerId(1000)
                .setTimestamp(1).setSourceId("s").setHashKey("h").addPayloads(Flows.newBuilder().addFlows(flow(0x0a000001, 1, 0, 0))
                        .addFlows(flow(0x0a000003, 1, 1, 2)).addFlows(flow(0x0a000004, 9, 0, 0)).build().toByteString()).build() + "\n";
        FlowSdmToModelKey.main(new String[] {file("flows.sdm", sdm), path("out.txt")});
        String out = read("out.txt");
        assertTrue(out, out.contains("srcIp='10.0.0.1', dstIp='10.0.0.2', flowDomain=1, protocol=TCP, portStart=80, portEnd=80, "
                + "srcLookupDomain=0, dstLookupDomain=0}--> Guid: FLOW:167772161:167772162:TCP:80-80:44:1:44:1, ModelKey: 1000:515:1"));
        // Attribute ids 1 and 2 resolve separately, giving 44:1 for the source and 44:2 for the
        // destination.
        assertTrue(out, out.contains("srcLookupDomain=1, dstLookupDomain=2}--> Guid: FLOW:167772163:167772162:TCP:80-80:44:1:44:2, ModelKey: 1000:515:2"));
        // No domain has short id 9, so this flow gets neither value.
        assertTrue(out, out.contains("srcIp='10.0.0.4', dstIp='10.0.0.2', flowDomain=9, protocol=TCP, portStart=80, portEnd=80, "
                + "srcLookupDomain=0, dstLookupDomain=0}--> Guid and ModelKey not found"));
    }
}
