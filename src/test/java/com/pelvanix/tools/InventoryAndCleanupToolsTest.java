/*
 * Seeds store files entity by entity and checks the inventory, endpoint, event and dangling-object
 * tools, mostly by rereading the newest stored value of a property after a run. The objectIds
 * member maps names to the numeric ids that inventory and endpoint model keys are built from.
 * keyValues holds per-key event state. The Kafka test also needs a local broker and a platform
 * properties file, and it runs only as root.
 */
package com.pelvanix.tools;

import static com.pelvanix.model.protobufs.ObjectType.ENDPOINT_IP_ENTITY;
import static com.pelvanix.model.protobufs.ObjectType.LAYER3_DOMAIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import org.junit.Test;

public class InventoryAndCleanupToolsTest extends ToolTestBase {
    /**
     * VC takes the manager's key number and managerId. VM takes the machine's key number and its
     * manager's key number.
     */
    private static final String VC = "{\"@class\": \"com.pelvanix.model.vmware.vcenter.core.VCManager\", \"modelKey\": \"1000:8:%d\", \"managerId\": \"%s\"}";
    private static final String VM = "{\"@class\": \"com.pelvanix.model.core.VirtualMachineData\", \"modelKey\": \"1000:1:%d\", \"manager\": {\"modelKey\": \"1000:8:%d\"}}";

    /** A store file: top-level JSON members, then entities as key, property, timestamp, value. */
    private String seed(String top, Object... entities) throws Exception {
        JsonObject root = new JsonParser().parse("{\"customers\": {\"1000\": {\"name\": \"acme\"}}" + top + "}").getAsJsonObject();
        JsonObject all = new JsonObject();
        // Entities come in groups of four. Repeated key and property pairs append versions in
        // argument order, so the last one given is the newest.
        for (int i = 0; i < entities.length; i += 4) {
            JsonObject version = new JsonObject();
            version.addProperty("timestamp", (Number) entities[i + 2]);
            version.addProperty("value", (String) entities[i + 3]);
            if (!all.has((String) entities[i])) {
                all.add((String) entities[i], new JsonObject());
            }
            JsonObject props = all.getAsJsonObject((String) entities[i]);
            if (!props.has((String) entities[i + 1])) {
                props.add((String) entities[i + 1], new JsonArray());
            }
            props.getAsJsonArray((String) entities[i + 1]).add(version);
        }
        root.add("entities", all);
        return file("store.json", root.toString());
    }

    /** The newest value of an entity's property in the store file (null when deleted). */
    private String latest(String store, String key, String property) throws Exception {
        // read takes a name relative to the test folder, so only the file name of the store path
        // is used.
        JsonArray versions = new JsonParser().parse(read(new java.io.File(store).getName())).getAsJsonObject()
                .getAsJsonObject("entities").getAsJsonObject(key).getAsJsonArray(property);
        // The newest version is the last array element, and a JSON null value marks deletion.
        com.google.gson.JsonElement value = versions.get(versions.size() - 1).getAsJsonObject().get("value");
        return value.isJsonNull() ? null : value.getAsString();
    }

    @Test
    public void createAllInventoriesStoresInventoriesThenLinksThemToTheirManagers() throws Exception {
        // vc1's managerId is a full URL, while vc2's is a bare name. Both managers' VM inventories
        // are still expected under their lab names.
        String store = seed(", \"objectIds\": {\"1000\": {\"vc1.lab\": 1, \"vc2.lab\": 2}}",
                "1000:8:1", "_canonical", 1000, String.format(VC, 1, "https://vc1.lab:443/sdk"), "1000:8:1", "_name", 1000, "vc1.lab",
                "1000:8:2", "_canonical", 1000, String.format(VC, 2, "vc2.lab"), "1000:8:2", "_name", 1000, "vc2.lab",
                "1000:1:11", "_canonical", 1000, String.format(VM, 11, 1), "1000:1:12", "_canonical", 1000, String.format(VM, 12, 2));
        // the first run stores the inventories after the session's time, so the second run links them
        assertTrue((String) exec(store, CreateAllInventories.class, "-cid", "1000", "-m", "doOp")[1], read("store.json").contains("Inventory:[VM]:vc2.lab"));
        String out = (String) exec(store, CreateAllInventories.class, "-cid", "1000", "-m", "doOp")[1];
        JsonObject ids = new JsonParser().parse(read("store.json")).getAsJsonObject().getAsJsonObject("objectIds").getAsJsonObject("1000");
        // The inventory's key number is the id that objectIds assigned to its name, under type
        // 102.
        String vmInv1 = "1000:102:" + ids.get("Inventory:[VM]:vc1.lab").getAsLong();
        assertTrue(out, out.contains("Successfully added inventory " + vmInv1 + " in manager 1000:8:1"));
        // VM 11 belongs to manager 1, so it is the only member of vc1's VM inventory.
        assertTrue(latest(store, vmInv1, "_canonical").contains("\"memberModelKey\" : [ \"1000:1:11\" ]"));
        assertTrue(latest(store, "1000:8:2", "_canonical").contains("1000:102:" + ids.get("Inventory:[VM]:vc2.lab").getAsLong()));
        // Pairing an inventory with a manager other than its own is refused, and that manager's
        // canonical is left without the reference.
        out = (String) exec(store, AddInventoryReferenceInManager.class, "-imk", vmInv1, "-mmk", "1000:8:2")[1];
        assertTrue(out, out.contains("Inventory " + vmInv1 + " manager 1000:8:1 is diffferent than manager passed 1000:8:2"));
        assertTrue(!latest(store, "1000:8:2", "_canonical").contains("\"" + vmInv1 + "\""));
        assertTrue(((String) exec(store, AddInventoryReferenceInManager.class, "-imk", "1000:102:99", "-mmk", "1000:8:2")[1])
                .contains("Inventory 1000:102:99 doesn't exist"));
    }

    @Test
    public void inventoryCreatorToolFixesHostsWithoutDeviceSwitchAndRejectsUnknownManager() throws Exception {
        String store = seed(", \"objectIds\": {\"1000\": {\"vc1.lab\": 1}}",
                "1000:8:1", "_canonical", 1000, String.format(VC, 1, "vc1.lab"),
                "1000:37:21", "_canonical", 1000, "{\"@class\": \"com.pelvanix.model.core.HostData\", \"modelKey\": \"1000:37:21\", \"objectGuid\": \"host-21\", \"manager\": {\"modelKey\": \"1000:8:1\"}}");
        // The arguments are customer, member type, manager type, manager id and mode. FixHosts
        // gives the host a device switch reference of type 1401.
        String out = (String) exec(store, InventoryCreatorTool.class, "1000", "HOST", "VC_MANAGER", "vc1.lab", "FixHosts")[1];
        assertTrue(out, out.contains("memberModelKey: \"1000:37:21\""));
        assertTrue(latest(store, "1000:37:21", "_canonical").contains("\"deviceSwitch\" : {\n    \"modelKey\" : \"1000:1401:"));
        // An unknown manager id is reported by name.
        assertTrue(((String) exec(store, InventoryCreatorTool.class, "1000", "HOST", "VC_MANAGER", "vcX.lab", "OnlyPrint")[1])
                .contains("No manager found for id: vcX.lab"));
    }

    /** Search mode ("IP Endpoint where IP Address = SUBNET") finds the endpoints that db mode finds by their GUIDs. */
    @Test
    public void closeEipsDeletesOnlyEndpointsOfTheSubnetWithoutInterfaces() throws Exception {
        String eip = "{\"@class\": \"com.pelvanix.model.core.EndpointIPEntity\", \"modelKey\": \"%s\", "
                + "\"ipAddress\": {\"ipAddress\": \"%s\"}, \"numberedNetworkInterfaces\": [%s]}";
        String store = seed(", \"objectIds\": {\"1000\": {\"DEFAULT_IP_DOMAIN\": 1, \"IP:1:10.0.0.2\": 2, \"IP:1:10.0.0.3\": 3, \"IP:1:10.0.1.4\": 4}}",
                mk(LAYER3_DOMAIN, 1), "_canonical", 1000, "{\"@class\": \"com.pelvanix.model.core.Layer3Domain\", \"modelKey\": \"" + mk(LAYER3_DOMAIN, 1) + "\"}",
                mk(ENDPOINT_IP_ENTITY, 2), "_canonical", 1000, String.format(eip, mk(ENDPOINT_IP_ENTITY, 2), "10.0.0.2", ""),
                mk(ENDPOINT_IP_ENTITY, 2), "_denorm", 1000, "x",
                mk(ENDPOINT_IP_ENTITY, 3), "_canonical", 1000, String.format(eip, mk(ENDPOINT_IP_ENTITY, 3), "10.0.0.3", "{\"modelKey\": \"1000:18:7\"}"),
                mk(ENDPOINT_IP_ENTITY, 4), "_canonical", 1000, String.format(eip, mk(ENDPOINT_IP_ENTITY, 4), "10.0.1.4", ""));
        indexAll(store);
        // The copy is taken after indexing and before the db run, so search mode starts from the
        // same indexed state.
        String search = file("search.json", read("store.json"));
        String out = (String) exec(store, CloseEIPs.class, "-cid", "1000", "-s", "10.0.0.0/24", "-m", "doOp")[1];
        assertTrue(out, out.contains("# of EIPs to be deleted: 2") && out.contains("EIP to delete: " + mk(ENDPOINT_IP_ENTITY, 2)));
        assertEquals(null, latest(store, mk(ENDPOINT_IP_ENTITY, 2), "_canonical"));
        assertEquals(null, latest(store, mk(ENDPOINT_IP_ENTITY, 2), "_denorm"));
        assertTrue(latest(store, mk(ENDPOINT_IP_ENTITY, 4), "_canonical") != null);
        // Search mode must print exactly what db mode printed, apart from the mode tag, and must
        // delete the same endpoint.
        assertEquals(out.replace("[db]", "[search]"),
                exec(search, CloseEIPs.class, "-cid", "1000", "-s", "10.0.0.0/24", "-m", "doOp", "-fm", "search")[1]);
        assertEquals(null, latest(search, mk(ENDPOINT_IP_ENTITY, 2), "_canonical"));
        // A /32 prefix picks out the single endpoint .4.
        assertTrue(((String) exec(store, CloseEIPs.class, "-cid", "1000", "-s", "10.0.1.4/32")[1]).contains("EIP to delete: " + mk(ENDPOINT_IP_ENTITY, 4)));
        // A prefix length above 32 is rejected as an invalid subnet.
        assertTrue(((String) exec(store, CloseEIPs.class, "-cid", "1000", "-s", "10.0.0.0/33")[1]).contains("Please provide valid subnet"));
        // Leaving out -s exits with code 1.
        assertEquals(1, exec(store, CloseEIPs.class, "-cid", "1000")[0]);
    }

    @Test
    public void eventMigrationToolArchivesEventsWhoseStateIsArchived() throws Exception {
        String event = "{\"@class\": \"com.pelvanix.model.core.events.BaseEvent\", \"modelKey\": \"1000:3:%d\", \"timestampInMs\": 1500}";
        // The state key embeds the event's model key and its timestampInMs of 1500.
        String key = "\"EventStateManagement:1000:3:%d:1500:EventState:a:b:c:d\": \"%s\"";
        // EventState {archived: true} is CAE=, {archived: false} CAA=
        String store = seed(", \"keyValues\": {\"1000\": {" + String.format(key, 1, "CAE=") + ", " + String.format(key, 2, "CAA=") + "}}",
                "1000:3:1", "_canonical", 1500, String.format(event, 1), "1000:3:2", "_canonical", 1500, String.format(event, 2));
        exec(store, EventMigrationTool.class);
        // Event 1 is marked archived, while event 2's value must stay exactly as seeded.
        assertTrue(latest(store, "1000:3:1", "_canonical").contains("\"archived\" : true"));
        assertEquals(String.format(event, 2), latest(store, "1000:3:2", "_canonical"));
    }

    @Test
    public void danglingObjectDeleteToolSendsDeleteOfUnreferencedRulesToKafka() throws Exception {
        // Skips unless the test runs as root, since it writes a file under a fixed system path.
        org.junit.Assume.assumeTrue("writes a platform path", "root".equals(System.getProperty("user.name")));
        // Sets topic3_partitions_per_node_single for the run, and the finally block removes the
        // file again.
        NodeFiles.write(new java.io.File("/home/ubuntu/build-target/server-config-mgmt/common.properties"), "topic3_partitions_per_node_single=4\n");
        String rule = "{\"@class\": \"com.pelvanix.model.core.BaseCoreEntity\", \"modelKey\": \"1000:110:%d\"}";
        String store = seed("", "1000:110:1", "_canonical", 1000, String.format(rule, 1), "1000:110:2", "_canonical", 1000, String.format(rule, 2),
                "1000:39:9", "_canonical", 1000, "{\"@class\": \"com.pelvanix.model.vmware.vcenter.core.FirewallConfigData\", "
                        + "\"modelKey\": \"1000:39:9\", \"standardRules\": [{\"modelKey\": \"1000:110:1\"}]}");
        int port;
        // Binding port 0 lets the system pick a free port, which is released so the local broker
        // can take it.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            port = s.getLocalPort();
        }
        try (LocalKafka kafka = new LocalKafka(tmp.newFolder(), port)) {
            // The firewall config's standardRules reference rule 1, and nothing references rule 2,
            // so only rule 2 is to be deleted.
            String out = (String) exec(store, DanglingObjectDeleteTool.class, "1000", "NSX_FIREWALL_RULE", "InitiateDelete", "localhost:" + port, "localhost:1")[1];
            assertTrue(out, out.contains("toBeDeleted: [1000:110:2]"));
            java.util.List<byte[]> sent = kafka.read("topic3");
            assertEquals(out, 1, sent.size());
            // The message read is an SDM that wraps others. Its first inner message is an
            // inventory change whose payload is the JSON array of deleted keys.
            SelfDescribingMessageDO change = SelfDescribingMessageDO.parseFrom(sent.get(0)).getPayloadMessages(0);
            assertEquals("com.pelvanix.model.inventory.change", change.getType());
            assertEquals("[\"1000:110:2\"]", change.getPayloads(0).toStringUtf8());
        } finally {
            NodeFiles.removeAll();
        }
    }
}
