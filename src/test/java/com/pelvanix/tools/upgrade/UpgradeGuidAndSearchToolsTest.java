/*
 * Tests five upgrade tools against a store seeded through UpgradeToolTestBase. Each test fills the
 * in-memory seed with entities, object-ID maps or key-values. run writes that seed to a fresh file
 * and launches the tool in its own JVM, and the assertions read the printed output and the file
 * the tool left. Every run starts from the seed again, so a second run in one test sees none of
 * the first run's changes.
 */
package com.pelvanix.tools.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvanix.SaasListener.config.utils.DPConnectionConfigUtils;
import com.pelvanix.model.denormalized.PinDO;
import com.pelvanix.saasrpc.interfaces.DataSourceConfiguration;

import java.util.Base64;

import org.junit.Test;

public class UpgradeGuidAndSearchToolsTest extends UpgradeToolTestBase {
    @Test
    public void vmcGuidMigrationAddsNewGuidsAndDeletesEntitiesThatTheNewGuidAlreadyHas() throws Exception {
        for (int oid = 1; oid <= 4; oid++) {
            property("1000:100:" + oid, "_canonical", "{}");
        }
        // Customer 1000's GUID-to-oid map holds a plain VMC GUID for a, both plain and API forms
        // for b (oids 2 and 3), and an unrelated GUID.
        store.add("objectIds", JsonParser.parseString(
                "{\"1000\": {\"VMC:DX:a\": 1, \"VMC:DX:b\": 2, \"VMC:API:DX:b\": 3, \"X:c\": 4}}"));
        run(VMCGuidMigrationTool.class, "1000", "true");
        JsonObject guids = stored().getAsJsonObject("objectIds").getAsJsonObject("1000");
        assertEquals(1, guids.get("VMC:API:DX:a").getAsLong());
        // Four seeded GUIDs plus the API form added for a (with a's oid 1) give 5, so the old
        // GUIDs stay in the map.
        assertEquals(5, guids.size());
        // b already had an API GUID pointing at oid 3, so the entity behind its plain GUID, oid 2,
        // is deleted and oid 3 survives.
        assertNull(latest("1000:100:2", "_canonical"));
        assertEquals("{}", latest("1000:100:3", "_canonical"));
        // A dry run (on the seeded store again) changes nothing.
        run(VMCGuidMigrationTool.class, "1000");
        // run never changes the in-memory store, so its objectIds is still the original map this
        // is compared with.
        assertEquals(store.getAsJsonObject("objectIds"), stored().getAsJsonObject("objectIds"));
        assertEquals("{}", latest("1000:100:2", "_canonical"));
    }

    /**
     * Stores a Base64-encoded PinDO of type Search as pin 1000:65:oid under parent 1000:66:10,
     * with a datablob JSON object holding the query text.
     */
    private void searchPin(int oid, String query) {
        property("1000:65:" + oid, "_denorm", Base64.getEncoder().encodeToString(PinDO.newBuilder().setModelKey("1000:65:"
                + oid).setParentKey("1000:66:10").setType("Search").setDatablob("{\"query\": \"" + query + "\"}").build()
                .toByteArray()));
    }

    @Test
    public void savedSearchMigrationStoresTheQuerysTypeAndAspects() throws Exception {
        searchPin(1, "name,cpu of vms where name = 'a'");
        searchPin(2, "gadgets");
        String out = run(SavedSearchMigration.class, "-op", "execute");
        assertTrue(out, out.contains("got updated {1000=[1000:65:1]}"));
        assertTrue(out, out.contains("did NOT get updated {1000=[1000:65:2]}"));
        String written = stored().getAsJsonObject("entities").getAsJsonObject("1000:65:1").getAsJsonArray("_denorm")
                .get(0).getAsJsonObject().get("value").getAsString();
        // The query "name,cpu of vms" is expected to leave a blob ending with objectType 1 and the
        // aspects name and cpu, in that order.
        assertTrue(PinDO.parseFrom(Base64.getDecoder().decode(written)).getDatablob()
                .endsWith("\"objectType\": 1,\"aspects\": [\"name\",\"cpu\"]}"));
    }

    @Test
    public void reindexSavedSearchesSendsItsBulkRequestToTheConfiguredNode() throws Exception {
        searchPin(1, "vm");
        String out = run(ReindexSavedSearches.class);
        // The test passes only if the output names NoNodeAvailableException with localhost:9300,
        // which shows the bulk request was aimed at that configured address.
        assertTrue(out, out.contains("NoNodeAvailableException[None of the configured nodes are available: [localhost:9300]]"));
    }

    /**
     * Builds a serialized data source config from alternating key and value arguments. Expected
     * values are built the same way, so comparisons don't depend on the serialized form. An odd
     * count of arguments fails with ArrayIndexOutOfBoundsException.
     */
    private static String dsConfig(String... keyValues) {
        DataSourceConfiguration config = new DataSourceConfiguration();
        for (int i = 0; i < keyValues.length; i += 2) {
            DPConnectionConfigUtils.setDPValue(config, keyValues[i], keyValues[i + 1], true);
        }
        return DPConnectionConfigUtils.serializeDataSourceConfig(config);
    }

    @Test
    public void deleteNsxEdgeDataSourcesDropsEdgesAndSwitchesManagersToCentralCli() throws Exception {
        String p = "1000:com.pelvanix.SaasListener.ServiceThriftListener.ServiceImpl:";
        keyValue(1000, p + "ProxyIdList", "col1");
        keyValue(1000, p + "Collector:col1:DataProviderIdList", "EDGE_1\nNSX_m1\nVC_x");
        keyValue(1000, "DataSource:EDGE_1", dsConfig("dpId", "EDGE_1"));
        keyValue(1000, "DataSource:NSX_m1", dsConfig("dpId", "NSX_m1", "ENABLE_AUTO_EDGES", "true", "Edge_PWD", "p"));
        keyValue(1000, p + "DataProviderCollectionStatus:EDGE_1", "OK");
        keyValue(1000, p + "NSXAutoEdges:NSX_m1", "edge-1");
        run(DeleteNSXEdgeDataSources.class);
        // EDGE_1 leaves the collector list, and the other entries keep their order.
        assertEquals("NSX_m1\nVC_x", kv(1000, p + "Collector:col1:DataProviderIdList"));
        assertNull(kv(1000, "DataSource:EDGE_1"));
        assertNull(kv(1000, p + "DataProviderCollectionStatus:EDGE_1"));
        assertNull(kv(1000, p + "NSXAutoEdges:NSX_m1"));
        // The manager keeps its dpId, gets auto edges off and central CLI on, and loses Edge_PWD,
        // since the expected config is built without it.
        assertEquals(dsConfig("dpId", "NSX_m1", "ENABLE_AUTO_EDGES", "false", "USE_CENTRAL_CLI", "true"),
                kv(1000, "DataSource:NSX_m1"));
    }

    @Test
    public void migrateNodesDataSourcesMovesNodesAndDataSourcesToTheInfraModel() throws Exception {
        String p = "1000:com.pelvanix.SaasListener.ServiceThriftListener.ServiceImpl:";
        keyValue(0, "PLATFORM_NODES", "p1\np2");
        keyValue(0, "PLATFORM_INFO:p1", "{\"nodeId\": \"p1\", \"customerId\": \"1\"}");
        keyValue(1000, p + "ProxyIdList", "col1");
        keyValue(1000, p + "Collector:col1:DataProviderIdList", "CISCON1K_1\nGENERICSWITCH_5\nVC_x");
        keyValue(1000, p + "DataProvider:CISCON1K_1", dsConfig("dpId", "CISCON1K_1"));
        keyValue(1000, p + "DataProvider:GENERICSWITCH_5", dsConfig("dpId", "GENERICSWITCH_5"));
        keyValue(1000, p + "DataProvider:VC_x", dsConfig("ip", "vc"));
        String out = run(MigrateNodesDataSources.class);
        // then denorm of the infra types runs for each customer (1 always among them)
        for (String cid : new String[] {"1", "1000"}) {
            assertTrue(out, out.contains("Completed for customerId: " + cid));
        }
        assertTrue(out, out.contains("Current object type: NI_SYSTEM") && !out.contains("unable to run denorm"));
        // CISCON1K_1 is gone, and GENERICSWITCH_5 comes back as GENERICSWITCH_MLX_5, placed after
        // VC_x.
        assertEquals("VC_x\nGENERICSWITCH_MLX_5", kv(1000, p + "Collector:col1:DataProviderIdList"));
        // Configs move from the prefixed DataProvider key to an unprefixed DataSource key. They
        // gain a dpId when they had none, as VC_x does.
        assertEquals(dsConfig("dpId", "GENERICSWITCH_MLX_5"), kv(1000, "DataSource:GENERICSWITCH_MLX_5"));
        assertEquals(dsConfig("ip", "vc", "dpId", "VC_x"), kv(1000, "DataSource:VC_x"));
        assertNull(kv(1000, p + "DataProvider:VC_x"));
        assertNull(kv(1000, p + "DataProvider:CISCON1K_1"));
        // p1's info moves from customer 0's PLATFORM_INFO key to customer 1 as compact JSON. p2 is
        // listed but has no info seeded.
        assertEquals("{\"nodeId\":\"p1\",\"customerId\":\"1\"}", kv(1, "Node:p1"));
        assertNull(kv(0, "PLATFORM_INFO:p1"));
    }

    @Test
    public void migrateNodesDataSourcesLeavesConvertedGenericSwitchIdsAsTheyAre() throws Exception {
        String p = "1000:com.pelvanix.SaasListener.ServiceThriftListener.ServiceImpl:";
        keyValue(1000, p + "ProxyIdList", "col1");
        keyValue(1000, p + "Collector:col1:DataProviderIdList", "GENERICSWITCH_MLX_5");
        keyValue(1000, p + "DataProvider:GENERICSWITCH_MLX_5", dsConfig("dpId", "GENERICSWITCH_MLX_5"));
        // With the gs argument, an id already in MLX form keeps its name, and its prefixed
        // DataProvider key stays in place, unlike VC_x's in the test above.
        run(MigrateNodesDataSources.class, "gs");
        assertEquals("GENERICSWITCH_MLX_5", kv(1000, p + "Collector:col1:DataProviderIdList"));
        assertEquals(dsConfig("dpId", "GENERICSWITCH_MLX_5"), kv(1000, p + "DataProvider:GENERICSWITCH_MLX_5"));
    }
}
