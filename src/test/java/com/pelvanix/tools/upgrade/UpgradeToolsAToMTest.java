/*
 * Tests upgrade tools that delete, unlink or rewrite stored entities and key-values. Each test
 * seeds entities through the base-class helpers, runs the tool's main in its own JVM, then checks
 * the output and the newest version of each property, where null means the tool deleted it. A
 * check for "key" : value, with a space before the colon, matches only text the tool wrote, since
 * the seeded JSON never has that space.
 */
package com.pelvanix.tools.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.denormalized.BasicInfo;
import com.pelvanix.model.denormalized.PinboardDO;
import com.pelvanix.model.denormalized.ReferenceDO;
import com.pelvanix.model.denormalized.SourceSubscriptions;
import com.pelvanix.model.denormalized.Subscription;
import com.pelvanix.model.protobufs.SNMPtargetSettings;

import java.util.Base64;

import org.junit.Test;

public class UpgradeToolsAToMTest extends UpgradeToolTestBase {

    @Test
    public void clearNeighborClearsBothSidesAndSkipsUnknownPorts() throws Exception {
        // The two ports name each other through switchPortBase, so clearing 1000:19:1 must also
        // clear its neighbor 1000:19:2.
        entity("1000:19:1", "core.SwitchPort", "{\"switchPortBase\": {\"modelKey\": \"1000:19:2\"}}");
        entity("1000:19:2", "core.SwitchPort", "{\"switchPortBase\": {\"modelKey\": \"1000:19:1\"}}");
        // 1000:19:9 is never stored, which drives the not-found message.
        String out = run(ClearNeighborSwitchPortTool.class, "1000:19:1", "1000:19:9");
        assertTrue(out, out.contains("Cleared peer port for 1000:19:2 (neighbor)"));
        assertTrue(out, out.contains("Did not find switchport 1000:19:9"));
        assertTrue(latest("1000:19:1", "_canonical").contains("\"switchPortBase\" : null"));
        assertTrue(latest("1000:19:2", "_canonical").contains("\"switchPortBase\" : null"));
    }

    /**
     * Builds a Base64-encoded default PinboardDO for an owner, holding the given number of empty
     * pin references; zero pins gives an empty board.
     */
    private static String pinboard(String mk, String owner, int pins) {
        PinboardDO.Builder b = PinboardDO.newBuilder().setModelKey(mk).setOwnerPrincipal(owner).setIsDefault(true);
        for (int i = 0; i < pins; i++) {
            b.addPins(ReferenceDO.getDefaultInstance());
        }
        return Base64.getEncoder().encodeToString(b.build().toByteArray());
    }

    @Test
    public void duplicatePinboardsLoseTheEmptyOnes() throws Exception {
        // denorm objects are kept at version (time) 1, where the tool deletes them
        property("1000:66:1", "_denorm", pinboard("1000:66:1", "a", 0), 1L);
        property("1000:66:2", "_denorm", pinboard("1000:66:2", "a", 2), 1L);
        property("1000:66:3", "_denorm", pinboard("1000:66:3", "b", 0), 1L);
        property("1000:66:4", "_denorm", pinboard("1000:66:4", "b", 0), 1L);
        property("1000:66:5", "_denorm", pinboard("1000:66:5", "c", 0), 1L);
        run(DeleteDuplicatePinboards.class, "doOp", "1000");
        // Owner a has one empty board and one with two pins, so only the empty one goes.
        assertNull(latest("1000:66:1", "_denorm"));
        assertNotNull(latest("1000:66:2", "_denorm"));
        // of b's two empty pinboards one is kept; c's only one stays
        assertEquals(1, (latest("1000:66:3", "_denorm") == null ? 0 : 1) + (latest("1000:66:4", "_denorm") == null ? 0 : 1));
        assertNotNull(latest("1000:66:5", "_denorm"));
    }

    @Test
    public void deleteOldRoutersDeletesEdgeRouterInterfacesToo() throws Exception {
        // edge routers as ModelObjectMapper types them; it maps no class to CISCO_L3SWITCH_ROUTER (14)
        entity("1000:96:1", "core.routing.LogicalRouter", "{\"routerInterfaces\": [{\"modelKey\": \"1000:16:7\"}]}");
        entity("1000:96:2", "core.routing.LogicalRouter", "{\"routerInterfaces\": [{\"modelKey\": \"1000:16:9\"}]}");
        // Appends a null version at time 2000, so router 1000:96:2 counts as already deleted and
        // is not one of the two routers to delete.
        deleted("1000:96:2", "_canonical", 2000);
        entity("1000:14:1", "core.BaseRouter", "{\"routerInterfaces\": [{\"modelKey\": \"1000:16:8\"}]}");
        entity("1000:16:7", "core.RouterInterface", "{}");
        String out = run(DeleteOldRouters.class, "1000");
        // Of interfaces 16:7, 16:8 and 16:9, only 16:7 is stored as an entity; the checks below
        // expect it deleted and the other two never written.
        assertTrue(out, out.contains("Total # of routerInterfaces to delete 1"));
        assertTrue(out, out.contains("Total # of routers to delete 2"));
        assertNull(latest("1000:96:1", "_canonical"));
        assertNull(latest("1000:14:1", "_canonical"));
        assertNull(latest("1000:16:7", "_canonical"));
        // getAsJsonObject returns null for an absent member, so these check that no entity was
        // created for the referenced but unstored interfaces.
        assertTrue(stored().getAsJsonObject("entities").getAsJsonObject("1000:16:8") == null);
        assertTrue(stored().getAsJsonObject("entities").getAsJsonObject("1000:16:9") == null);
    }

    @Test
    public void deleteRoutesForVrfPrintsOrDeletes() throws Exception {
        entity("1000:45:1", "core.routing.LogicalRouter", "{\"routes\": [{\"modelKey\": \"1000:72:1\"}]}");
        entity("1000:72:1", "core.BaseCoreEntity", "{}");
        // printOnly lists the route deletion but keeps the route; doOp then deletes both the route
        // and the VRF that held it.
        String out = run(DeleteRoutesForVRF.class, "1000:45:1", "printOnly");
        assertTrue(out, out.contains("Deleting entity with model key 1000:72:1 type ROUTE property group _canonical"));
        assertNotNull(latest("1000:72:1", "_canonical"));
        run(DeleteRoutesForVRF.class, "1000:45:1", "doOp");
        assertNull(latest("1000:72:1", "_canonical"));
        assertNull(latest("1000:45:1", "_canonical"));
    }

    @Test
    public void ldapGroupsMoveIntoTheRoleMapKeepingExistingEntries() throws Exception {
        keyValue(1000, "AuthRealmConfig", "{\"type\": \"LDAP_REALM\", \"ldapRealmConfig\": {\"adminGroupDNs\": [\"cn=a\"],"
                + " \"whiteListGroupDNs\": [\"cn=u\"], \"groupDNs\": {\"ADMIN\": [\"cn=old\"]}}}");
        run(MigrateLdapConfiguration.class);
        String realm = kv(1000, "AuthRealmConfig");
        assertTrue(realm, realm.contains("\"groupDNs\":{\"ADMIN\":[\"cn\\u003dold\"],\"MEMBER\":[\"cn\\u003du\"]}"));
        assertTrue(realm, !realm.contains("adminGroupDNs") && !realm.contains("whiteListGroupDNs"));
    }

    @Test
    public void snmpSettingsBecomeANamedProfileOnce() throws Exception {
        keyValue(1000, "EventStateManagement:1000:SNMPSettings",
                Base64.getEncoder().encodeToString(SNMPtargetSettings.newBuilder().setName("main").build().toByteArray()));
        run(MigrateSnmpProfile.class);
        assertNull(kv(1000, "EventStateManagement:1000:SNMPSettings"));
        assertEquals("main", kv(1000, "EventStateManagement:1000:SNMPProfileList"));
        // The profile is stored under its name, main, and that name also becomes its nickname.
        SNMPtargetSettings profile = SNMPtargetSettings.parseFrom(
                Base64.getDecoder().decode(kv(1000, "EventStateManagement:1000:SNMPProfile:main")));
        assertEquals("main", profile.getNickName());
        // A global flag under customer 0 records that the migration ran.
        assertEquals("true", kv(0, "MIGRATE_SNMP_PROFILE_KEY"));
    }

    @Test
    public void deleteAciSwitchDeletesItsTreeDependentsFirst() throws Exception {
        // The switch reaches its route through routerDevice, then logicalRouters, then routes, so
        // the tool must walk three levels to find 1000:72:1.
        entity("1000:1400:1", "cisco.core.aci.ACISwitch", "{\"switchPorts\": [{\"modelKey\": \"1000:19:1\"}],"
                + " \"routerDevice\": {\"modelKey\": \"1000:73:1\"}}");
        entity("1000:73:1", "core.routing.RouterDevice", "{\"logicalRouters\": [{\"modelKey\": \"1000:45:1\"}]}");
        entity("1000:45:1", "core.routing.LogicalRouter", "{\"routes\": [{\"modelKey\": \"1000:72:1\"}]}");
        String out = run(DeleteACISwitchDevice.class, "1000:1400:1", "doOp");
        assertTrue(out, out.contains("Total # of Routes to delete 1") && out.contains("Total # of SwitchPorts to delete 1"));
        // The printed order shows the route deleted before the switch that owns it.
        assertTrue(out.indexOf("1000:72:1 type ROUTE") < out.indexOf("1000:1400:1 type ACI_SWITCH"));
        assertNull(latest("1000:1400:1", "_canonical"));
        assertNull(latest("1000:45:1", "_canonical"));
        // A run on a key that was never stored reports the switch as missing.
        assertTrue(run(DeleteACISwitchDevice.class, "1000:1400:2", "doOp").contains("ACI Switch 1000:1400:2 does not exist"));
    }

    @Test
    public void deleteCiscoL3SwitchPrintsWithoutDeleting() throws Exception {
        entity("1000:99:7", "cisco.core.CiscoL3SwitchDevice", "{\"routerDevice\": {\"modelKey\": \"1000:73:2\"},"
                + " \"deviceSwitch\": {\"modelKey\": \"1000:1401:2\"}}");
        entity("1000:1401:2", "core.DeviceSwitch", "{\"deviceL2Switches\": [{\"modelKey\": \"1000:1402:1\"}]}");
        String out = run(DeleteCiscoL3SwitchDevice.class, "1000:99:7", "printOnly");
        // 1000:1402:1 is reached through deviceSwitch and deviceL2Switches and is listed for
        // deletion though it was never stored. printOnly leaves the device itself in place.
        assertTrue(out, out.contains("Deleting entity with model key 1000:1402:1 type DEVICE_L2_SWITCH property group _canonical"));
        assertNotNull(latest("1000:99:7", "_canonical"));
    }

    @Test
    public void ephemeralRoutedPortsLeaveTheirSwitches() throws Exception {
        // Both ports are EPHEMERAL. They differ in objectGuid, and only 1000:19:1 names a switch;
        // only that port is expected to be deleted.
        entity("1000:19:1", "core.SwitchPort", "{\"objectGuid\": \"e-RoutedPort\", \"switchPortType\": \"EPHEMERAL\","
                + " \"deviceL2Switches\": [{\"modelKey\": \"1000:1402:1\"}]}");
        entity("1000:19:2", "core.SwitchPort", "{\"objectGuid\": \"e-Port\", \"switchPortType\": \"EPHEMERAL\"}");
        entity("1000:1402:1", "core.SwitchData", "{\"switchPortBases\": [{\"modelKey\": \"1000:19:1\"}, {\"modelKey\": \"1000:19:2\"}]}");
        String out = run(DeleteEphemeralSwitchportForRoutedPorts.class, "doOp");
        assertTrue(out, out.contains("Total # of Ephemeral Ports to Delete 1"));
        assertNull(latest("1000:19:1", "_canonical"));
        String dl2 = latest("1000:1402:1", "_canonical");
        // The switch data still lists 1000:19:2 but no longer 1000:19:1.
        assertTrue(dl2, dl2.contains("1000:19:2") && !dl2.contains("1000:19:1"));
    }

    @Test
    public void deleteLayer2NetworkUnlinksOnlyItsOwnInterfaces() throws Exception {
        // Network 12:1 lists two interfaces, but only router interface 16:1 points back to it;
        // vnic 18:2 points to 12:2.
        entity("1000:12:1", "core.VlanLayer2Network", "{\"numberedNetworkInterfaces\": [{\"modelKey\": \"1000:16:1\"},"
                + " {\"modelKey\": \"1000:18:2\"}], \"deviceL2Switches\": [{\"modelKey\": \"1000:1402:1\"}]}");
        entity("1000:12:2", "core.VlanLayer2Network", "{}");
        entity("1000:12:3", "core.VlanLayer2Network", "{}");
        // 12:3 is already deleted, so the tool must not mention it.
        deleted("1000:12:3", "_canonical", 2000);
        entity("1000:16:1", "core.RouterInterface", "{\"layer2Network\": {\"modelKey\": \"1000:12:1\"}}");
        entity("1000:18:2", "vmware.vcenter.core.Vnic", "{\"layer2Network\": {\"modelKey\": \"1000:12:2\"}}");
        entity("1000:1402:1", "core.SwitchData", "{}");
        String out = run(DeleteLayer2Network.class, "VLAN", "doOp");
        assertTrue(out, out.contains("Successfully deleted l2 1000:12:1") && out.contains("Successfully deleted l2 1000:12:2"));
        assertTrue(out, !out.contains("1000:12:3"));
        assertNull(latest("1000:12:1", "_canonical"));
        // The switch data listed by 12:1 is deleted with it.
        assertNull(latest("1000:1402:1", "_canonical"));
        assertTrue(latest("1000:16:1", "_canonical").contains("\"layer2Network\" : null"));
        // The interface pointing at 12:1 is unlinked, while the vnic still names 12:2 even though
        // 12:2 was deleted too.
        assertTrue(latest("1000:18:2", "_canonical").contains("1000:12:2"));
    }

    @Test
    public void n5kDropsPortsOfOtherDevices() throws Exception {
        entity("1000:101:1", "cisco.core.CiscoN5KDevice", "{\"objectGuid\": \"n5k\", \"switchPorts\": [{\"modelKey\": \"1000:19:1\"},"
                + " {\"modelKey\": \"1000:19:2\"}]}");
        // Port 19:1 belongs to the N5K, while 19:2's device is 1000:74:1, so only 19:2 should be
        // dropped from the N5K's port list.
        entity("1000:19:1", "core.SwitchPort", "{\"device\": {\"modelKey\": \"1000:101:1\"}}");
        entity("1000:19:2", "core.SwitchPort", "{\"objectGuid\": \"n2k-port\", \"device\": {\"modelKey\": \"1000:74:1\"}}");
        String out = run(DeleteN2KPortsFromN5K.class, "doOp");
        assertTrue(out, out.contains("Removing switchport n2k-port (1000:19:2) from n5k"));
        String n5k = latest("1000:101:1", "_canonical");
        assertTrue(n5k, n5k.contains("1000:19:1") && !n5k.contains("1000:19:2"));
    }

    @Test
    public void firewallExclusionIsClearedForUnlistedOrdinaryVms() throws Exception {
        // Only VM 1000:1:1 is in a firewall config's exclusions, yet all three VMs start with
        // excluded set.
        entity("1000:39:1", "vmware.vcenter.core.FirewallConfigData", "{\"firewallExclusions\": [{\"modelKey\": \"1000:1:1\"}]}");
        for (int i = 1; i <= 3; i++) {
            property("1000:1:" + i, "_runtime", "{\"@class\": \"com.pelvanix.model.core.VirtualMachineRuntime\", \"modelKey\": \"1000:1:"
                    + i + "\", \"firewallInfo\": {\"excluded\": true}}");
        }
        // Only VM 1000:1:3 has canonical data, with special set.
        property("1000:1:3", "_canonical", "{\"@class\": \"com.pelvanix.model.core.VirtualMachineData\", \"special\": true}");
        run(FixFirewallExclusionTool.class, "true");
        // These match the hand-typed seed text, so VMs 1:1 and 1:3 stay untouched; only 1:2,
        // neither listed nor special, is rewritten with excluded false.
        assertTrue(latest("1000:1:1", "_runtime").contains("\"excluded\": true"));
        assertTrue(latest("1000:1:2", "_runtime").contains("\"excluded\" : false"));
        assertTrue(latest("1000:1:3", "_runtime").contains("\"excluded\": true"));
    }

    @Test
    public void sourceSubscriptionsAreGroupedByCreator() throws Exception {
        String[] creators = {"Alice", "alice", "bob"};
        for (int i = 0; i < 3; i++) {
            property("1000:82:" + i, "_denorm", Base64.getEncoder().encodeToString(Subscription.newBuilder().setModelKey("1000:82:" + i)
                    .setInfo(BasicInfo.newBuilder().setCreatedBy(creators[i])).build().toByteArray()));
        }
        run(MigrateSourceSubscription.class);
        // The tool registers a GUID per creator in customer 1000's object-ID map, and the oid it
        // maps to locates the SourceSubscriptions entity under type 79.
        long id = stored().getAsJsonObject("objectIds").getAsJsonObject("1000")
                .get("1000:ObjectType=:SOURCE_SUBSCRIPTIONS:Source=:bob").getAsLong();
        SourceSubscriptions bob = SourceSubscriptions.parseFrom(Base64.getDecoder().decode(latest("1000:79:" + id, "_denorm")));
        assertEquals("[1000:82:2]", bob.getSubscriptionKeyList().toString());
        // "Alice" and "alice" share one GUID, so one object
        assertEquals(2, stored().getAsJsonObject("objectIds").getAsJsonObject("1000").size());
        id = stored().getAsJsonObject("objectIds").getAsJsonObject("1000")
                .get("1000:ObjectType=:SOURCE_SUBSCRIPTIONS:Source=:alice").getAsLong();
        SourceSubscriptions alice = SourceSubscriptions.parseFrom(Base64.getDecoder().decode(latest("1000:79:" + id, "_denorm")));
        // and that object lists the subscriptions of both
        assertEquals(2, alice.getSubscriptionKeyCount());
    }

    @Test
    public void awsSgLimitEventsOfAnotherAccountAreClosed() throws Exception {
        // Both events are anchored on the same account entity; they differ only in the region and
        // number of their objectGuid.
        String account = "[{\"@class\": \"com.pelvanix.model.core.BaseCoreEntity\", \"objectGuid\": \"A123456789012345\"}]";
        entity("1000:4:1", "core.events.AWSEntityLimitEvent", "{\"objectGuid\": \"us-east-1-123456\", \"anchorEntities\": " + account + "}");
        entity("1000:4:2", "core.events.AWSEntityLimitEvent", "{\"objectGuid\": \"us-west-2-999999\", \"anchorEntities\": " + account + "}");
        keyValue(1000, "AWSSGCountEventProcessor:us-east-1-123456", "event { eventModelKey: \"1000:4:1\" }");
        keyValue(1000, "AWSSGCountEventProcessor:us-west-2-999999", "event { eventModelKey: \"1000:4:2\" }");
        run(CloseAWSRegionSGLimitEventTool.class);
        // Only the us-west-2 event is closed: its processor key is removed and a closeTime
        // written, while the us-east-1 event and key stay as seeded.
        assertNotNull(kv(1000, "AWSSGCountEventProcessor:us-east-1-123456"));
        assertNull(kv(1000, "AWSSGCountEventProcessor:us-west-2-999999"));
        assertTrue(!latest("1000:4:1", "_canonical").contains("closeTime"));
        assertTrue(latest("1000:4:2", "_canonical").contains("\"closeTime\""));
    }

    @Test
    public void fixDomainUniqueIdsRunsOnceBehindItsBookmark() throws Exception {
        String out = run(FixDomainUniqueIdsTool.class);
        // With no bookmark seeded, the first run sets it to "true" and reports no error.
        assertEquals("true", kv(0, FixDomainUniqueIdsTool.FIX_DOMAIN_UNIQUE_IDS));
        assertTrue(out, !out.contains("Error in fixing domain unique ids"));
        // The first run's store is not carried over, so the bookmark is seeded for the next run
        // directly, with a value other than the one the tool writes, to show the tool leaves it
        // alone.
        keyValue(0, FixDomainUniqueIdsTool.FIX_DOMAIN_UNIQUE_IDS, "done");
        out = run(FixDomainUniqueIdsTool.class);
        assertTrue(out, out.contains("Global Bookmark already set"));
        assertEquals("done", kv(0, FixDomainUniqueIdsTool.FIX_DOMAIN_UNIQUE_IDS));
    }
}
