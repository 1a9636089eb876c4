/*
 * Runs several read-only platform commands against one fixture seeded once for the class. seed
 * writes the store file with customer 1000, key-value entries for flow stats and flow data-path
 * statuses, an object id for the default layer-3 domain, geo metadata and a DNS mapping. It then
 * stores two Layer3Domain entities. Each test calls a command's doWork with command-line style
 * arguments and checks output(). The exact-match assertions after successive calls require
 * output() to hold only what was printed since its previous call.
 */
package com.pelvanix.tools.commands.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvanix.common.FlowStats;
import com.pelvanix.common.SaasKeyValKeys;
import com.pelvanix.dp.flow.FlowDPStatuses;
import com.pelvanix.model.core.Layer3Domain;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.StoreTestBase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlatformCommandsTest extends StoreTestBase {

    @BeforeClass
    public static void seed() throws Exception {
        // The tenant total is 30, split as 10 for reporter 1000:18:1 and 20 for 1000:18:2; the
        // protobuf bytes are Base64-encoded because the store file keeps values as JSON strings.
        String stats = Base64.getEncoder().encodeToString(FlowStats.newBuilder().setFlowCount(30)
                .addStats(FlowStats.ReporterStat.newBuilder().setModelKey("1000:18:1").setFlowCount(10))
                .addStats(FlowStats.ReporterStat.newBuilder().setModelKey("1000:18:2").setFlowCount(20))
                .build().toByteArray());
        String dp = Base64.getEncoder().encodeToString(FlowDPStatuses.newBuilder().addStatus(
                FlowDPStatuses.FlowDPStatus.newBuilder().setDpId("VC_1").setLastReportedSec(17)).build().toByteArray());
        // written before the store is first created, so the store loads it
        Files.write(storeFile.toPath(), ("{\"customers\": {\"1000\": {\"name\": \"acme\"}},"
                + "\"keyValues\": {\"1000\": {\"FLOW_STATS\": \"" + stats + "\", \"" + SaasKeyValKeys.getFlowDPStatusKey("VC_1")
                + "\": \"" + dp + "\", \"[DP_FLOW_STATUS]-[NSX_2]\": \"\"}},"
                + "\"objectIds\": {\"1000\": {\"" + Layer3Domain.DEFAULT_DOMAIN + "\": 3}},"
                + "\"ipMetadata\": {\"1566399745\": \"location { cityName: \\\"Oslo\\\" }\"},"
                + "\"dns\": {\"1000:3:167772165\": [\"ip: 167772165 hostName: \\\"web1\\\"\"]}}")
                .getBytes(StandardCharsets.UTF_8));
        // Gives 1000:44:3 short id 101 and 1000:44:4 short id 102: the object id is i+2 and the
        // unique identity is 100+i.
        for (int i = 1; i <= 2; i++) {
            Layer3Domain domain = new Layer3Domain();
            domain.setModelKey(new ModelKey(1000, 44, i + 2));
            domain.setUniqueIdentity(100 + i);
            ConfigStoreUtils.store(domain.getModelKey(), store(), domain, "_canonical", 1000, true).get();
        }
    }

    @Test
    public void flowStatsForTenantAndForReporters() throws Exception {
        // 1000:18:7 has no reporter stat, so only the tenant total and the count for 1000:18:2 are
        // printed.
        new PrintFlowStats(state()).doWork(new String[] {"-mk", "1000:18:2,1000:18:7"});
        assertEquals("Total flow count for tenant: 30\nReporter: [1000:18:2], FlowCount: [20]", output().trim());
        new PrintFlowStats(state()).doWork(new String[] {"-cid", "2000"});
        assertEquals("No FlowStats found for customerId: 2000", output().trim());
    }

    @Test
    public void geoAndDnsDataOfAnAddress() throws Exception {
        // The heading prints 1566399745, the key under which seed stored the location, and the
        // stored location text follows it.
        new PrintGeoData(state()).doWork(new String[] {"-ip", "93.93.93.1"});
        assertTrue(output().contains("Geo Data for IP: 1566399745 ==============\nlocation {\n  cityName: \"Oslo\"\n}"));
        new PrintDnsMapping(state()).doWork(new String[] {"-cid", "1000", "-ip", "10.0.0.5"});
        assertTrue(output().contains("hostName: \"web1\""));
        // Customer 2000 has no default domain object id, so the lookup throws. fail() raises
        // AssertionError, which the RuntimeException catch does not swallow.
        try {
            new PrintDnsMapping(state()).doWork(new String[] {"-cid", "2000", "-ip", "10.0.0.5"});
            fail();
        } catch (RuntimeException e) {
            assertEquals("Default IP Domain doesn't exists for cid: 2000", e.getMessage());
        }
    }

    @Test
    public void flowDpIdsAndStatus() throws Exception {
        new GetFlowDPStatus(state()).doWork(new String[] {"-cid", "1000", "-ty", "flow_dp_ids"});
        // Both flow DP keys of customer 1000 are listed, including NSX_2, whose value is empty;
        // the VC_1 line shows the key form that getFlowDPStatusKey produces.
        assertEquals("[DP_FLOW_STATUS]-[NSX_2]\n[DP_FLOW_STATUS]-[VC_1]", output().trim());
        new GetFlowDPStatus(state()).doWork(new String[] {"-cid", "1000", "-ty", "flow_dp_status", "-dpId", "VC_1"});
        assertTrue(output().contains("dpId: \"VC_1\""));
        new GetFlowDPStatus(state()).doWork(new String[] {"-cid", "1000", "-ty", "flow_dp_status", "-dpId", "X"});
        assertEquals("Flow DP Status not found for dpId: [X] and customerId: [1000]", output().trim());
    }

    @Test
    public void shortAndLongDomainIds() throws Exception {
        // Short id 102 maps to 1000:44:4, and in the reverse direction 1000:44:3 maps to 101;
        // short id 7 matches no domain.
        new ShortLongDomainMapper(state()).doWork(new String[] {"-cid", "1000", "-s", "102"});
        assertTrue(output().contains("1000:44:4"));
        new ShortLongDomainMapper(state()).doWork(new String[] {"-cid", "1000", "-mk", "1000:44:3"});
        assertEquals("Short Domain id: 101", output().trim());
        new ShortLongDomainMapper(state()).doWork(new String[] {"-cid", "1000", "-s", "7"});
        assertEquals("Domain not found for shortId: 7", output().trim());
    }

    @Test
    public void flowStoreGraphPrintsTheGroupChain() throws Exception {
        new FlowStoreGraphPrint(state()).doWork(new String[] {"-gr", "ENTITIES"});
        String out = output();
        // Each level of the chain below FLOW_KEY is indented by two more dashes.
        assertTrue(out.startsWith("FLOW_KEY\t[") && out.contains("\n--ENDPOINTS\t[]\n----ENTITIES\t["));
        new FlowStoreGraphPrint(state()).doWork(new String[] {"-f", "BYTES"});
        assertTrue(output().contains("--METRICS\t[BYTES]"));
    }

    @Test
    public void getChangesSeesEveryWrite() throws Exception {
        new TestGetChanges(state()).doWork(new String[] {"-t", "1", "-l", "2"});
        String out = output();
        // Both counts are expected to be 2, and the lag line is their difference; the class writes
        // exactly two entities, the domains in seed.
        assertTrue(out.contains("total uncached store count=2\ntotal cached store count=2\nlag(uncached - cached) = 0"));
    }
}
