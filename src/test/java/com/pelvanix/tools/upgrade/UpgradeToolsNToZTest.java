/*
 * Tests for upgrade tools. Each test seeds entities, properties, key values or sections of the
 * inherited store object, runs one tool through run with its command-line arguments, and then
 * checks the printed output and the values read back through latest, kv and stored. Seeding writes
 * into store, and results are read from stored(), so a test that runs a tool twice must copy the
 * results back into store first.
 */
package com.pelvanix.tools.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvanix.model.denormalized.VlanLayer2NetworkDO;
import com.pelvanix.saasrpc.interfaces.DataSourceConfiguration;
import com.pelvanix.saasrpc.interfaces.KeyValue;

import java.util.Base64;
import java.util.List;

import org.junit.Test;

public class UpgradeToolsNToZTest extends UpgradeToolTestBase {

    @Test
    public void removeRiRefsKeepsTheUnlistedOnes() throws Exception {
        // The router references two interfaces, and only 1000:16:2 is listed for removal, so
        // 1000:16:1 must survive in the rewritten canonical.
        entity("1000:45:1", "core.routing.LogicalRouter",
                "{\"routerInterfaces\": [{\"modelKey\": \"1000:16:1\"}, {\"modelKey\": \"1000:16:2\"}]}");
        String out = run(RemoveRIRefsFromLogicalRouter.class, "1000:45:1", "1000:16:2");
        assertTrue(out, out.contains("RETAINING 1000:16:1") && out.contains("Removing 1000:16:2"));
        String router = latest("1000:45:1", "_canonical");
        assertTrue(router, router.contains("1000:16:1") && !router.contains("1000:16:2"));
        // A router key that was never seeded, even with ALL, yields the "Did not find logical
        // router" message.
        assertTrue(run(RemoveRIRefsFromLogicalRouter.class, "1000:45:9", "ALL").contains("Did not find logical router"));
    }

    @Test
    public void defaultUserPreferencesAreStoredInSystemScope() throws Exception {
        run(SetDefaultUserPreferences.class);
        // The preferences go to customer 0 under the system default key and are compared with the
        // tool's own constant, so the test does not fix their content.
        assertEquals(SetDefaultUserPreferences.defaultPreferencesProto, kv(0, "UserPreferences:system:default"));
    }

    @Test
    public void vlanNamesLoseTheFabricPrefixInCanonicalAndDenorm() throws Exception {
        entity("1000:12:1", "core.VlanLayer2Network", "{\"objectGuid\": \"vlan-1\", \"name\": \"default-layer2-fabric-vlan10\"}");
        entity("1000:12:2", "core.VlanLayer2Network", "{\"objectGuid\": \"vlan-2\", \"name\": \"vlan20\"}");
        // vlan-3 has the prefix too, but its canonical is marked deleted at 2000 below, and the
        // last assertion needs it to stay deleted rather than be rewritten.
        entity("1000:12:3", "core.VlanLayer2Network", "{\"objectGuid\": \"vlan-3\", \"name\": \"default-layer2-fabric-vlan30\"}");
        deleted("1000:12:3", "_canonical", 2000);
        // Only vlan-1 gets a denorm, stored as base64 of the protobuf bytes, the same form decoded
        // after the run.
        property("1000:12:1", "_denorm", Base64.getEncoder().encodeToString(
                VlanLayer2NetworkDO.newBuilder().setName("default-layer2-fabric-vlan10").build().toByteArray()));
        // Registers an object id for the guid vlan-1 under customer 1000; no other vlan gets one.
        store.getAsJsonObject("objectIds").add("1000", JsonParser.parseString("{\"vlan-1\": 1}"));
        String out = run(UpdateLayer2NetworkNames.class, "doOp");
        // "1 of 2" fits the two vlans whose canonical is still live, of which only vlan-1 carries
        // the prefix and a denorm.
        assertTrue(out, out.contains("Successfully updated 1 of 2 vlans (denorm) for customer 1000"));
        assertTrue(latest("1000:12:1", "_canonical").contains("\"name\" : \"vlan10\""));
        VlanLayer2NetworkDO denorm = VlanLayer2NetworkDO.parseFrom(Base64.getDecoder().decode(latest("1000:12:1", "_denorm")));
        assertEquals("vlan10", denorm.getName());
        // The rewritten denorm also carries the new name as its only search tag, so the old
        // prefixed name is not left searchable.
        assertEquals("[vlan10]", denorm.getSearchTagsList().toString());
        assertNull(latest("1000:12:3", "_canonical"));
    }

    @Test
    public void routerInterfaceAddressesAreCleared() throws Exception {
        entity("1000:16:1", "core.RouterInterface", "{\"ipAddresses\": [{\"ipAddress\": \"10.0.0.1\"}]}");
        // ri-2 has no ipAddresses field at all, which the tool reports as a skip instead of
        // writing an empty list.
        entity("1000:16:2", "core.RouterInterface", "{\"objectGuid\": \"ri-2\"}");
        entity("1000:16:3", "core.RouterInterface", "{\"ipAddresses\": [{\"ipAddress\": \"10.0.0.3\"}]}");
        deleted("1000:16:3", "_canonical", 2000);
        String out = run(UpdateRouterInterfaceIpAddresses.class, "doOp");
        assertTrue(out, out.contains("Skipping updating ri-2 as it does not have ip addresses"));
        assertTrue(out, out.contains("Successfully updated 2 RouterInterface (canonical) for customer 1000"));
        // The " : " spacing and "[ ]" are how a rewritten canonical reads back, unlike the compact
        // form of untouched seeds.
        assertTrue(latest("1000:16:1", "_canonical").contains("\"ipAddresses\" : [ ]"));
        assertNull(latest("1000:16:3", "_canonical"));
    }

    @Test
    public void namesAreStoredThePastDaysBeforeTheObject() throws Exception {
        entity("1000:1:1", "core.VirtualMachineData", "{\"name\": \"web\"}");
        entity("1000:1:2", "core.VirtualMachineData", "{\"name\": \"db\"}");
        property("1000:1:2", "_name", "db-old");
        // The argument 1 is the number of days: the name version is expected at 1000 - 86,400,000
        // = -86,399,000 ms, one day before the object's time of 1000.
        run(StoreNamePropertyTool.class, "1");
        JsonObject version = stored().getAsJsonObject("entities").getAsJsonObject("1000:1:1").getAsJsonArray("_name")
                .get(0).getAsJsonObject();
        assertEquals("web", version.get("value").getAsString());
        assertEquals(1000L - 24 * 3600 * 1000L, version.get("timestamp").getAsLong());
        // 1000:1:2 already had a _name, so its latest value is still the old one, not "db".
        assertEquals("db-old", latest("1000:1:2", "_name"));
    }

    @Test
    public void rolesPermissionsAndMemberRolesAreMigrated() throws Exception {
        // Permission OLD is not among knownPermissions, and the ONPREM defaults give MEMBER the
        // permission VIEW; the single user was created by admin.
        store.add("auth", JsonParser.parseString("{\"knownPermissions\": {\"VIEW\": \"view\"},"
                + " \"rolePermissionDefaults\": {\"ONPREM\": {\"MEMBER\": [\"VIEW\"]}},"
                + " \"permissions\": {\"OLD\": {\"permission\": \"OLD\"}},"
                + " \"users\": [{\"customerId\": 1000, \"userEmail\": \"u@x\", \"createdBy\": \"admin\"}]}"));
        run(UpdateUserRolesPermissions.class);
        JsonObject auth = stored().getAsJsonObject("auth");
        // Only known permissions remain after the migration, so OLD is dropped and VIEW is the
        // sole key.
        assertEquals("[VIEW]", auth.getAsJsonObject("permissions").keySet().toString());
        assertEquals("MEMBER", auth.getAsJsonArray("roles").get(0).getAsJsonObject().get("role").getAsString());
        assertEquals("VIEW", auth.getAsJsonArray("rolePermissions").get(0).getAsJsonObject().get("permission").getAsString());
        assertEquals("MEMBER", auth.getAsJsonArray("userRoles").get(0).getAsJsonObject().get("role").getAsString());
    }

    @Test
    public void everyUserGetsTheDarkThemeModalTurnedOff() throws Exception {
        // Keys follow UserPreferences:<domain>:<email>, with the domain being the part after @;
        // only bob already has preferences.
        keyValue(1000, "UserPreferences:x.com:bob@x.com", "{\"uiTheme\":\"dark\"}");
        store.add("auth", JsonParser.parseString("{\"users\": [{\"customerId\": 1000, \"userEmail\": \"amy@x.com\"},"
                + " {\"customerId\": 1000, \"userEmail\": \"bob@x.com\"}]}"));
        run(UpdateUserPreferenceForDarkTheme.class);
        // amy had no entry, so one is created holding only the modal flag, a string "false" rather
        // than a boolean.
        assertEquals("{\"darkThemeUpgradeModal\":\"false\"}", kv(1000, "UserPreferences:x.com:amy@x.com"));
        // bob's existing uiTheme is kept and the flag is merged in, appearing first in the stored
        // JSON.
        assertEquals("{\"darkThemeUpgradeModal\":\"false\",\"uiTheme\":\"dark\"}", kv(1000, "UserPreferences:x.com:bob@x.com"));
    }

    @Test
    public void routesPointAtTheirNextHopIpEntityInTheDefaultDomain() throws Exception {
        entity("1000:72:1", "core.routing.Route", "{\"nextHop\": {\"modelKey\": \"1000:16:1\"}, \"nextHopIp\": \"10.0.0.1\"}");
        entity("1000:72:2", "core.routing.Route", "{}");
        store.getAsJsonObject("objectIds").add("1000", JsonParser.parseString("{\"DEFAULT_IP_DOMAIN\": 5}"));
        String out = run(UpdateRoutesTool.class, "doOp");
        assertTrue(out, out.contains("nextHop is null for route 1000:72:2"));
        long ipOid = stored().getAsJsonObject("objectIds").getAsJsonObject("1000").get("IP:5:10.0.0.1").getAsLong();
        assertTrue(latest("1000:72:1", "_canonical").contains("\"modelKey\" : \"1000:541:" + ipOid + "\""));
    }

    /**
     * Builds a one-entry data source configuration in the serialized form the tool itself reads,
     * for seeding key values.
     */
    private static String dsConfig(String key, String value) {
        DataSourceConfiguration config = new DataSourceConfiguration();
        config.addToKeyValueList(new KeyValue(key, value));
        return UpdateToMultipleCollectors.serializeThriftObject(config);
    }

    /**
     * Reads a data provider's configuration back from the results (kv), not from the seeded store.
     */
    private List<KeyValue> dsConfigAfter(String dpId) throws Exception {
        DataSourceConfiguration config = new DataSourceConfiguration();
        UpdateToMultipleCollectors.deserializeThriftObject(kv(1000, DP + "DataProvider:" + dpId), config);
        return config.getKeyValueList();
    }

    /**
     * The same prefix SaasUtilities formats from its PREFIX for customer 1000.
     */
    private static final String DP = "1000:com.pelvanix.SaasListener.ServiceThriftListener.ServiceImpl:";

    @Test
    public void dataProvidersMoveToTheCollectorAndNsxPointsAtTheVcFqdn() throws Exception {
        // GONE_2 has no configuration of its own, yet the collector list below must still copy it,
        // keeping the original order.
        keyValue(1000, DP + "DataProviderIdList", "VC_1\nGONE_2");
        keyValue(1000, DP + "DataProvider:VC_1", dsConfig("user", "a"));
        keyValue(1000, DP + "DataProvider:NSX_nsx1", dsConfig("VC_URL", "10.0.0.5"));
        entity("1000:8:1", "vmware.vcenter.core.VCManager", "{\"managerId\": \"vc1\", \"fqdn\": \"vc1.corp\", \"ipAddress\": \"10.0.0.5\"}");
        entity("1000:55:1", "vmware.nsx.core.NSXManager", "{\"managerId\": \"nsx1\", \"vcHostname\": \"10.0.0.5\"}");
        run(UpdateToMultipleCollectors.class, "create", "1000", "c1");
        assertEquals("VC_1\nGONE_2", kv(1000, DP + "Collector:c1:DataProviderIdList"));
        // create appends _collectorId after the existing entries of VC_1.
        assertEquals("[KeyValue(key:user, value:a), KeyValue(key:_collectorId, value:c1)]", dsConfigAfter("VC_1").toString());
        // Seeds the key values written by the first create, so the second run starts from its
        // results.
        store.getAsJsonObject("keyValues").add("1000", stored().getAsJsonObject("keyValues").getAsJsonObject("1000"));
        // create again before cleanup: still one collector id
        run(UpdateToMultipleCollectors.class, "create", "1000", "c1");
        // The rerun must not add a second _collectorId entry.
        assertEquals("[KeyValue(key:user, value:a), KeyValue(key:_collectorId, value:c1)]", dsConfigAfter("VC_1").toString());
        assertTrue(run(UpdateToMultipleCollectors.class, "nsx", "1000", "c1").contains("Updated 1000:55:1 with prep for vc1.corp"));
        assertEquals("[KeyValue(key:VC_URL, value:vc1.corp)]", dsConfigAfter("NSX_nsx1").toString());
        // An unknown command such as move prints the usage line listing create, cleanup and nsx.
        assertTrue(run(UpdateToMultipleCollectors.class, "move", "1000", "c1").contains("<COMMAND> - create / cleanup / nsx"));
    }

    @Test
    public void denormIsRerunForActiveCustomersOnly() throws Exception {
        // Customer 2000 is marked DELETED, so its vlan must not get a denorm; 1000 has no
        // customers entry here.
        store.getAsJsonObject("customers").add("2000", JsonParser.parseString("{\"state\": \"DELETED\"}"));
        entity("1000:12:1", "core.VlanLayer2Network", "{\"name\": \"vlan10\"}");
        entity("2000:12:1", "core.VlanLayer2Network", "{\"name\": \"vlan20\"}");
        // The argument names which entity type has its denorm rebuilt.
        run(UpdateDenormTool.class, "VLAN_L2_NETWORK");
        assertEquals("vlan10", VlanLayer2NetworkDO.parseFrom(Base64.getDecoder().decode(latest("1000:12:1", "_denorm"))).getName());
        assertTrue(!stored().getAsJsonObject("entities").getAsJsonObject("2000:12:1").has("_denorm"));
    }

    @Test
    public void latencyStaysOnOnlyWhereTheVersionCheckPasses() throws Exception {
        keyValue(1000, DP + "ProxyIdList", "c1");
        keyValue(1000, DP + "Collector:c1:DataProviderIdList", "NSX_10.0.0.1\nNSX_10.0.0.2\nNSX_10.0.0.3");
        store.getAsJsonObject("objectIds").add("1000", JsonParser.parseString("{\"NSX_10.0.0.1\": 1, \"NSX_10.0.0.2\": 2,"
                + " \"NSX_10.0.0.3\": 3, \"10.0.0.1\": 1, \"10.0.0.2\": 2}"));
        for (int i = 1; i <= 3; i++) {
            entity("1000:1403:" + i, "vrni.datasource.NSXVManagerDataSource", "{\"latencyEnabled\": true}");
        }
        entity("1000:55:1", "vmware.nsx.core.NSXManager", "{\"version\": \"6.4.5\"}");
        entity("1000:55:2", "vmware.nsx.core.NSXManager", "{\"version\": \"6.4.10\"}");
        run(RemoveLatencyFlagNSXVDS.class);
        // The compact form without spaces is how an untouched seed reads back, so this also shows
        // the first data source was not rewritten.
        assertTrue(latest("1000:1403:1", "_canonical").contains("\"latencyEnabled\":true"));
        assertTrue(latest("1000:1403:2", "_canonical").contains("\"latencyEnabled\" : false"));
        // no manager for the third one: the flag goes off
        assertTrue(latest("1000:1403:3", "_canonical").contains("\"latencyEnabled\" : false"));
    }
}
