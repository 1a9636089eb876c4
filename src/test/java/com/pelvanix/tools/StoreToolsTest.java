/*
 * Each test seeds a JSON store file, runs one store tool through exec, and then checks the exit
 * status in element 0 and the printed text in element 1. Where needed, it also opens a fresh
 * InMemoryConfigStore on the file through storeOf to read what the tool wrote. Entities live under
 * customer:type:id keys, with versioned property lists such as _canonical and _denorm whose values
 * are JSON or Base64 strings. seed writes such files and canonical reads one version back. Several
 * tests run a tool first in a print or dry-run mode that must leave the store untouched, then in
 * its change mode, and some run it again to see it skip.
 */
package com.pelvanix.tools;

import static com.pelvanix.model.protobufs.ObjectType.ENDPOINT_IP_ENTITY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Tools that read or change the store file. */
public class StoreToolsTest extends ToolTestBase {

    @Test
    public void keyValToolGetsSetsAndDeletesWithItsExitCodes() throws Exception {
        // Customer 1000 starts with k1 = v1 in its key-value map.
        String store = file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}}, \"keyValues\": {\"1000\": {\"k1\": \"v1\"}}}");
        // get prints the value plus a newline and exits 0.
        Object[] r = exec(store, KeyValTool.class, "-cid", "1000", "-op", "get", "-key", "k1");
        assertEquals(0, r[0]);
        assertEquals("v1\n", r[1]);
        assertEquals(0, exec(store, KeyValTool.class, "-cid", "1000", "-op", "set", "-key", "k2", "-val", "x")[0]);
        assertEquals(0, exec(store, KeyValTool.class, "-cid", "1000", "-op", "del", "-key", "k1")[0]);
        r = exec(store, KeyValTool.class, "-cid", "1000", "-op", "get", "-key", "k1");
        // After del, a get for k1 exits with 100 and prints the not-found line.
        assertEquals(100, r[0]);
        assertEquals("k1 not found.\n", r[1]);
        assertEquals("x\n", exec(store, KeyValTool.class, "-cid", "1000", "-op", "get", "-key", "k2")[1]);
        // set without -val and the unknown op put both exit with 1.
        assertEquals(1, exec(store, KeyValTool.class, "-cid", "1000", "-op", "set", "-key", "k3")[0]);
        assertEquals(1, exec(store, KeyValTool.class, "-cid", "1000", "-op", "put", "-key", "k3")[0]);
    }

    @Test
    public void demoDpStatusUpdaterMarksEveryListedDpHealthy() throws Exception {
        // The data-provider list sits under the listener key for instance I1, as newline-separated
        // ids; here they are dp1 and dp2.
        String store = file("store.json", "{\"customers\": {\"3\": {\"name\": \"c\"}}, \"keyValues\": {\"3\": {"
                + "\"3:com.pelvanix.SaasListener.ServiceThriftListener.ServiceImpl:Collector:I1:DataProviderIdList\": \"dp1\\ndp2\\n\"}}}");
        assertEquals(0, exec(store, DemoDPStatusUpdater.class, "3", "I1")[0]);
        String json = read("store.json");
        for (String dp : new String[] {"dp1", "dp2"}) {
            String b64 = json.replaceAll("(?s).*\"3:DataProvider:CollectionStatus:" + dp + "\": \"([^\"]*)\".*", "$1").replace("\\u003d", "=");
            com.pelvanix.collector.config.protobufs.DPHealthStatus st = com.pelvanix.collector.config.protobufs.DPHealthStatus
                    .parseFrom(java.util.Base64.getDecoder().decode(b64));
            assertEquals(dp, st.getDpId().getDataProviderIdentifier());
            assertEquals(com.pelvanix.common.HealthEnum.HEALTHY, st.getHealthReport().getHealth());
        }
        // Without the instance argument the tool exits with 1.
        assertEquals(1, exec(store, DemoDPStatusUpdater.class, "3")[0]);
    }

    @Test
    public void mapNeighborSwitchPortsToolPointsBothPortsAtEachOther() throws Exception {
        // A switch-port entity with one version at 1000; %d fills the id in the key 1000:19:<id>.
        String sp = "{\"_canonical\": [{\"timestamp\": 1000, \"value\": \"{\\\"@class\\\": \\\"com.pelvanix.model.core.SwitchPort\\\", \\\"modelKey\\\": \\\"1000:19:%d\\\"}\"}]}";
        String store = file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}}, \"entities\": {"
                + "\"1000:19:1\": " + String.format(sp, 1) + ", \"1000:19:2\": " + String.format(sp, 2) + "}}");
        assertEquals(0, exec(store, MapNeighborSwitchPortsTool.class, "1000:19:1", "1000:19:2")[0]);
        com.pelvanix.storage.config.ConfigStore cs = storeOf(store);
        // Each pair is (port, expected neighbour): port 1 must point at 2, and port 2 at 1.
        for (int[] pair : new int[][] {{1, 2}, {2, 1}}) {
            // An EntitySource at Long.MAX_VALUE reads the latest version of each entity.
            com.pelvanix.model.core.SwitchPort port = new com.pelvanix.model.utils.EntitySource(Long.MAX_VALUE, cs)
                    .<com.pelvanix.model.core.SwitchPort>get(com.pelvanix.model.core.system.ModelKey.create("1000:19:" + pair[0])).get();
            assertEquals("1000:19:" + pair[1], port.getSwitchPortBase().getModelKey().getKey());
        }
        // A port key that has no entity is reported with the message below.
        assertTrue(((String) exec(store, MapNeighborSwitchPortsTool.class, "1000:19:1", "1000:19:9")[1])
                .contains("Did not find switchport 1000:19:9"));
    }

    @Test
    public void serviceErrorsCleanupToolDropsListedCodesOnceUnlessForced() throws Exception {
        // customer 0 and 1000 each hold errors NOT_ALL_SERVICES_HEALTHY (a) and NOT_ALL_SERVICES_RUNNING (b)
        String store = file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}}, \"keyValues\": {"
                + "\"0\": {\"ServiceErrors\": \"CgUSAWEYAQoFEgFiGAI=\"}, \"1000\": {\"ServiceErrors\": \"CgUSAWEYAQoFEgFiGAI=\"}}}");
        // Only NOT_ALL_SERVICES_HEALTHY is listed, so for both customers only error b,
        // NOT_ALL_SERVICES_RUNNING, should be left.
        String codes = file("codes.txt", "NOT_ALL_SERVICES_HEALTHY\n");
        exec(store, ServiceErrorsCleanupTool.class, codes, "platform");
        com.pelvanix.storage.config.ConfigStore.KeyValueStore kv = storeOf(store).getKeyValStore();
        for (int cid : new int[] {0, 1000}) {
            com.pelvanix.servicemgmt.servicehealth.ServiceErrors errors = com.pelvanix.servicemgmt.servicehealth.ServiceErrors
                    .parseFrom(java.util.Base64.getDecoder().decode(kv.get(cid, "ServiceErrors").get()));
            assertEquals(1, errors.getErrorCount());
            assertEquals("b", errors.getError(0).getServiceId());
        }
        // A completed run leaves SERVICE_ERRORS_CLEANUP = true under customer 0, and a second run
        // with the same arguments prints Skipping.
        assertEquals("true", kv.get(0, "SERVICE_ERRORS_CLEANUP").get());
        assertTrue(((String) exec(store, ServiceErrorsCleanupTool.class, codes, "platform")[1]).contains("Skipping"));
    }

    /** A store file with the customers (JSON) and entities given as key, timestamp, value triples. */
    private String seed(String customers, Object... entities) throws Exception {
        com.google.gson.JsonObject root = new com.google.gson.JsonParser().parse("{\"customers\": " + customers + "}").getAsJsonObject();
        com.google.gson.JsonObject all = new com.google.gson.JsonObject();
        // entities is read in steps of three: key, timestamp, value. Repeated keys append versions
        // to that key's _canonical list in the given order. For example, seed(c, "k", 1000, "{}",
        // "k", 2000, null) gives k two versions, the second one null.
        for (int i = 0; i < entities.length; i += 3) {
            com.google.gson.JsonObject version = new com.google.gson.JsonObject();
            // The timestamp must be a Number (Integer or Long) and the value a String or null. A
            // null value is stored as JSON null, which the tests use as a deleted version.
            version.addProperty("timestamp", (Number) entities[i + 1]);
            version.addProperty("value", (String) entities[i + 2]);
            // A key's _canonical array is created on its first triple only.
            if (!all.has((String) entities[i])) {
                com.google.gson.JsonObject props = new com.google.gson.JsonObject();
                props.add("_canonical", new com.google.gson.JsonArray());
                all.add((String) entities[i], props);
            }
            all.getAsJsonObject((String) entities[i]).getAsJsonArray("_canonical").add(version);
        }
        root.add("entities", all);
        // Returns the path that file gives back for store.json in the test folder.
        return file("store.json", root.toString());
    }

    /**
     * A switch port with key cid:19:id and objectGuid guid-<id>; the guid text is what
     * ConfigStoreReplaceValue rewrites below.
     */
    private static String port(int cid, int id) {
        return "{\"@class\": \"com.pelvanix.model.core.SwitchPort\", \"modelKey\": \"" + cid + ":19:" + id + "\", \"objectGuid\": \"guid-" + id + "\"}";
    }

    /**
     * Splits customer:type:id into a ConfigKey and returns the indexed _canonical value in force
     * at the given time. The tests compare the result with null for an entity that is deleted or
     * absent at that time.
     */
    private static String canonical(com.pelvanix.storage.config.ConfigStore cs, String key, long at) throws Exception {
        String[] k = key.split(":");
        return cs.getPropertyAt(new com.pelvanix.storage.common.ConfigKey(Integer.parseInt(k[0]), Integer.parseInt(k[1]),
                Long.parseLong(k[2])), "_canonical", at, com.pelvanix.storage.config.ConfigStore.Indexable.INDEX).get();
    }

    @Test
    public void configStoreReplaceValueRewritesTextOfActiveAndExpiredCustomersOnly() throws Exception {
        // Customer 1000 is ACTIVE with two ports, and customer 2000 is DELETED with one, so only
        // the two ports of 1000 should count.
        String store = seed("{\"1000\": {\"name\": \"a\", \"state\": \"ACTIVE\"}, \"2000\": {\"name\": \"b\", \"state\": \"DELETED\"}}",
                "1000:19:1", 1000, port(1000, 1), "1000:19:2", 1000, port(1000, 2), "2000:19:1", 1000, port(2000, 1));
        // The arguments are mode print, object type SWITCH_PORT, the text to find, its
        // replacement, and two -1 values.
        String out = (String) exec(store, ConfigStoreReplaceValue.class, "print", "SWITCH_PORT", "guid-", "GUID_", "-1", "-1")[1];
        assertTrue(out, out.contains("Number of records which would be modified: 2"));
        // print must leave the stored value unchanged.
        assertTrue(canonical(storeOf(store), "1000:19:1", 5000).contains("guid-1"));
        exec(store, ConfigStoreReplaceValue.class, "doOp", "SWITCH_PORT", "guid-", "GUID_", "-1", "-1");
        com.pelvanix.storage.config.ConfigStore cs = storeOf(store);
        // After doOp, the version at 1000 itself holds the new text, so the existing version is
        // rewritten rather than followed by a newer one.
        assertTrue(canonical(cs, "1000:19:1", 1000).contains("\"GUID_1\""));
        assertTrue(canonical(cs, "1000:19:2", 1000).contains("\"GUID_2\""));
        // Customer 2000's port keeps guid-1, because that customer is DELETED.
        assertTrue(canonical(cs, "2000:19:1", 1000).contains("\"guid-1\""));
        // An unknown type name fails the enum lookup, and that message is printed.
        assertTrue(((String) exec(store, ConfigStoreReplaceValue.class, "print", "NO_SUCH_TYPE", "a", "b", "-1", "-1")[1])
                .contains("No enum constant"));
    }

    @Test
    public void deleteEntitiesDeletesTheListedIdsThroughDeleteEntityProgram() throws Exception {
        // Three ports for customer 1000; ids 1 and 3 are to be deleted.
        String store = seed("{\"1000\": {\"name\": \"a\"}}", "1000:19:1", 1000, port(1000, 1), "1000:19:2", 1000,
                port(1000, 2), "1000:19:3", 1000, port(1000, 3));
        assertEquals(0, exec(store, DeleteEntities.class, "-customerId", "1000", "-objectType", "SWITCH_PORT", "-objectIds", "1,3")[0]);
        com.pelvanix.storage.config.ConfigStore cs = storeOf(store);
        // Reading a minute past now sees the deletes the run just wrote. Reading at 1000 still
        // sees guid-1, so the deletes are new versions and the history stays.
        long now = System.currentTimeMillis() + 60000;
        assertEquals(null, canonical(cs, "1000:19:1", now));
        assertTrue(canonical(cs, "1000:19:2", now).contains("guid-2"));
        assertEquals(null, canonical(cs, "1000:19:3", now));
        assertTrue(canonical(cs, "1000:19:1", 1000).contains("guid-1"));
        // Without -objectType and -objectIds the tool exits with 1.
        assertEquals(1, exec(store, DeleteEntities.class, "-customerId", "1000")[0]);
    }

    @Test
    public void veriflowSnapshotDeleterErasesEverySnapshotVersion() throws Exception {
        // Snapshot 1000:1300:7 has versions at 1000 and 2000; port 1000:19:1 is there to show that
        // other entities survive.
        String store = seed("{\"1000\": {\"name\": \"a\"}}", "1000:1300:7", 1000, "{}", "1000:1300:7", 2000, "{}",
                "1000:19:1", 1000, port(1000, 1));
        String json = read("store.json");
        // Drops the final brace of the seeded JSON and appends an objectIds map that gives
        // customer 1000 a NETWORK_SNAPSHOT id of 7, the snapshot entity's id.
        file("store.json", json.substring(0, json.length() - 1) + ", \"objectIds\": {\"1000\": {\"NETWORK_SNAPSHOT\": 7}}}");
        assertEquals(0, exec(store, VeriflowSnapshotDeleter.class)[0]);
        com.pelvanix.storage.config.ConfigStore cs = storeOf(store);
        // At 5000 the snapshot must read as null, while the port below keeps its value.
        assertEquals(null, cs.getPropertyWithVersionAt(new com.pelvanix.storage.common.ConfigKey(1000, 1300, 7), "_canonical",
                5000, com.pelvanix.storage.config.ConfigStore.Indexable.INDEX).get());
        assertTrue(canonical(cs, "1000:19:1", 5000).contains("guid-1"));
    }

    @Test
    public void updateK8sEntitiesToolDenormalizesTheK8sEntitiesOfActiveCustomers() throws Exception {
        // A BaseDataEntity taking key and name. The entries use type ids 1500 to 1503, and 1503 is
        // read back below as a KubernetesPodDO.
        String k8s = "{\"@class\": \"com.pelvanix.model.core.BaseDataEntity\", \"modelKey\": \"%s\", \"name\": \"%s\"}";
        // pod-2 (1000:1503:5) is deleted at 2000, and pod-9 belongs to the DELETED customer 2000;
        // neither may get a _denorm value.
        String store = seed("{\"1000\": {\"name\": \"a\", \"state\": \"ACTIVE\"}, \"2000\": {\"name\": \"b\", \"state\": \"DELETED\"}}",
                "1000:1500:1", 1000, String.format(k8s, "1000:1500:1", "node-1"),
                "1000:1501:2", 1000, String.format(k8s, "1000:1501:2", "ns-1"),
                "1000:1502:3", 1000, String.format(k8s, "1000:1502:3", "svc-1"),
                "1000:1503:4", 1000, String.format(k8s, "1000:1503:4", "pod-1"),
                "1000:1503:5", 1000, String.format(k8s, "1000:1503:5", "pod-2"), "1000:1503:5", 2000, null,
                "2000:1503:1", 1000, String.format(k8s, "2000:1503:1", "pod-9"));
        String out = (String) exec(store, UpdateK8SEntitiesTool.class)[1];
        assertTrue(out, out.contains("Running for customer: 1000") && !out.contains("Running for customer: 2000"));
        String[][] expected = {{"1500:1", "node-1"}, {"1501:2", "ns-1"}, {"1502:3", "svc-1"}, {"1503:4", "pod-1"}};
        for (String[] e : expected) {
            // Each live entity is echoed as compact JSON of its key and name.
            assertTrue(out, out.contains("{\"modelKey\": \"1000:" + e[0] + "\",\"name\": \"" + e[1] + "\"}"));
        }
        com.pelvanix.storage.config.ConfigStore cs = storeOf(store);
        // _denorm is stored unindexed and Base64 encoded; Long.MAX_VALUE reads its latest version.
        String pod = cs.getPropertyAt(new com.pelvanix.storage.common.ConfigKey(1000, 1503, 4), "_denorm", Long.MAX_VALUE,
                com.pelvanix.storage.config.ConfigStore.Indexable.NOINDEX).get();
        assertEquals("pod-1", com.pelvanix.model.denormalized.KubernetesPodDO.parseFrom(java.util.Base64.getDecoder().decode(pod)).getName());
        for (int[] none : new int[][] {{1000, 5}, {2000, 1}}) {
            assertEquals(null, cs.getPropertyAt(new com.pelvanix.storage.common.ConfigKey(none[0], 1503, none[1]), "_denorm",
                    Long.MAX_VALUE, com.pelvanix.storage.config.ConfigStore.Indexable.NOINDEX).get());
        }
    }

    /**
     * A Cisco L3 switch 1000:99:<id> that references 1000:19:<p>, named p<p>, for each port number
     * given. A comma goes before every reference except the first. For example, device(5, 1, 3)
     * lists ports 1 and 3.
     */
    private static String device(int id, int... ports) {
        StringBuilder refs = new StringBuilder();
        for (int p : ports) {
            refs.append(refs.length() == 0 ? "" : ", ").append("{\"modelKey\": \"1000:19:").append(p).append("\", \"name\": \"p").append(p).append("\"}");
        }
        return "{\"@class\": \"com.pelvanix.model.cisco.core.CiscoL3SwitchDevice\", \"modelKey\": \"1000:99:" + id
                + "\", \"switchPorts\": [" + refs + "]}";
    }

    /**
     * Loads the device at its latest version and collects its port keys into a TreeSet, so
     * comparisons do not depend on list order.
     */
    private static java.util.Set<String> ports(com.pelvanix.storage.config.ConfigStore cs, String device) throws Exception {
        com.pelvanix.model.cisco.core.CiscoL3SwitchDevice d = new com.pelvanix.model.utils.EntitySource(Long.MAX_VALUE, cs)
                .<com.pelvanix.model.cisco.core.CiscoL3SwitchDevice>get(com.pelvanix.model.core.system.ModelKey.create(device)).get();
        java.util.Set<String> keys = new java.util.TreeSet<>();
        d.getSwitchPorts().forEach(r -> keys.add(r.getModelKey().getKey()));
        return keys;
    }

    @Test
    public void deleteDanglingSwitchPortRefsFromSwitchDropsRefsToMissingPorts() throws Exception {
        // Ports 1 and 2 exist, but device 5 also references port 3, which has no entity.
        String store = seed("{\"1000\": {\"name\": \"a\"}}", "1000:19:1", 1000, port(1000, 1), "1000:19:2", 1000, port(1000, 2),
                "1000:99:5", 1000, device(5, 1, 2, 3));
        String out = (String) exec(store, DeleteDanglingSwitchPortRefsFromSwitch.class, "1000:99:5", "printOnly")[1];
        // printOnly lists the dangling reference, and all three references must still be there
        // afterwards.
        assertTrue(out, out.contains("Removing reference 1000:19:3 null p3"));
        assertEquals(3, ports(storeOf(store), "1000:99:5").size());
        exec(store, DeleteDanglingSwitchPortRefsFromSwitch.class, "1000:99:5", "doOp");
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("1000:19:1", "1000:19:2")), ports(storeOf(store), "1000:99:5"));
        // An unknown device key is reported with the message below.
        assertTrue(((String) exec(store, DeleteDanglingSwitchPortRefsFromSwitch.class, "1000:99:9", "doOp")[1])
                .contains("CiscoL3DeviceSwitch 1000:99:9 does not exist"));
    }

    @Test
    public void deleteDanglingRefsFromEntityCleansEveryEntityOfTheTypeThroughTheGetter() throws Exception {
        // Device 5 references ports 1 and 3, and device 6 references ports 2 and 4; ports 3 and 4
        // have no entity.
        String store = seed("{\"1000\": {\"name\": \"a\"}}", "1000:19:1", 1000, port(1000, 1), "1000:19:2", 1000, port(1000, 2),
                "1000:99:5", 1000, device(5, 1, 3), "1000:99:6", 1000, device(6, 2, 4));
        // The arguments are the object type, the getter whose references are checked, and doOp;
        // one run handles every entity of that type.
        String out = (String) exec(store, DeleteDanglingRefsFromEntity.class, "CISCO_L3SWITCH_DEVICE", "getSwitchPorts", "doOp")[1];
        assertTrue(out, out.contains("Removing reference 1000:19:3") && out.contains("Removing reference 1000:19:4"));
        com.pelvanix.storage.config.ConfigStore cs = storeOf(store);
        assertEquals(java.util.Collections.singleton("1000:19:1"), ports(cs, "1000:99:5"));
        assertEquals(java.util.Collections.singleton("1000:19:2"), ports(cs, "1000:99:6"));
    }

    @Test
    public void serviceHealthRegistryCleanupToolDropsNodeErrorsOfUnknownNodesOnce() throws Exception {
        // HEALTHY on node "gone"; RUNNING on platform node p1; HEALTHY on "gone" for customer 5; BOOKMARK_RESET on "gone"
        String store = file("store.json", "{\"keyValues\": {\"0\": {\"PLATFORM_NODES\": \"p1\\np2\", \"ServiceErrors\": "
                + "\"CggYASoEZ29uZQoGGAIqAnAxCgoYASAFKgRnb25lCggYAyoEZ29uZQ==\"}}}");
        // The platform nodes are p1 and p2. Of the four errors, only the first is expected to go,
        // and the other three stay in their original order.
        exec(store, ServiceHealthRegistryCleanupTool.class);
        com.pelvanix.storage.config.ConfigStore.KeyValueStore kv = storeOf(store).getKeyValStore();
        com.pelvanix.servicemgmt.servicehealth.ServiceErrors errors = com.pelvanix.servicemgmt.servicehealth.ServiceErrors
                .parseFrom(java.util.Base64.getDecoder().decode(kv.get(0, "ServiceErrors").get()));
        assertEquals(3, errors.getErrorCount());
        assertEquals("p1", errors.getError(0).getNodeId());
        assertEquals(5, errors.getError(1).getCustomerId());
        assertEquals(com.pelvanix.servicemgmt.servicehealth.ServiceErrorCode.INDEXER_BOOKMARK_RESET, errors.getError(2).getCode());
        // A second run prints Skipping.
        assertTrue(((String) exec(store, ServiceHealthRegistryCleanupTool.class)[1]).contains("Skipping"));
    }

    @Test
    public void denormReaderToolPrintsTheDenormVersionAtTheTime() throws Exception {
        // VlanLayer2NetworkDO versions: name v1 (tag a) at 1000, name v2 at 2000
        String store = file("store.json", "{\"entities\": {\"1000:12:5\": {\"_denorm\": [{\"timestamp\": 1000, \"value\": "
                + "\"CgkxMDAwOjEyOjUSAnYxGgFh\"}, {\"timestamp\": 2000, \"value\": \"CgkxMDAwOjEyOjUSAnYy\"}]}}}");
        // Reading at 1500 picks the version written at 1000, the latest at or before that time;
        // reading at 2500 picks the 2000 version, which has no search tag.
        assertEquals("modelKey: \"1000:12:5\"\nname: \"v1\"\nsearchTags: \"a\"\n\n",
                exec(store, DenormReaderTool.class, "1000", "12", "5", "1500")[1]);
        assertEquals("modelKey: \"1000:12:5\"\nname: \"v2\"\n\n", exec(store, DenormReaderTool.class, "1000", "12", "5", "2500")[1]);
        // Too few arguments give exit status 255.
        assertEquals(255, exec(store, DenormReaderTool.class, "1000", "12")[0]);
    }

    /**
     * An EndpointIPEntity whose key comes from mk. nics is spliced raw into the
     * numberedNetworkInterfaces array, so a literal null becomes a null entry.
     */
    private static String eip(int id, String nics) {
        return "{\"@class\": \"com.pelvanix.model.core.EndpointIPEntity\", \"modelKey\": \"" + mk(ENDPOINT_IP_ENTITY, id)
                + "\", \"numberedNetworkInterfaces\": [" + nics + "]}";
    }

    /** Search mode ("ip endpoint") finds the endpoints that db mode lists, and not the indexed switch port. */
    @Test
    public void clearNullNicsFromEipDropsNullAndMissingNicsAndDeletesEipsLeftWithout() throws Exception {
        // EIP 1 has a live nic, a null and a reference to the missing port 1000:19:2; EIP 2 has
        // only a null; EIP 3 has only the live nic. So two EIPs change, and EIP 2 is left with no
        // nic.
        String store = seed("{\"1000\": {\"name\": \"a\"}}", "1000:19:1", 1000, port(1000, 1),
                mk(ENDPOINT_IP_ENTITY, 1), 1000, eip(1, "{\"modelKey\": \"1000:19:1\"}, null, {\"modelKey\": \"1000:19:2\"}"),
                mk(ENDPOINT_IP_ENTITY, 2), 1000, eip(2, "null"), mk(ENDPOINT_IP_ENTITY, 3), 1000, eip(3, "{\"modelKey\": \"1000:19:1\"}"));
        // Indexes the seeded store, so the search mode below has entries to find.
        indexAll(store);
        String out = (String) exec(store, ClearNullNicsFromEIP.class, "-cid", "1000")[1];
        assertTrue(out, out.contains("# of EIPs to process [3] for customer [1000]") && out.contains("# of Changed EIPs: 2"));
        // Search mode must print exactly the db-mode output, with only the mode tag swapped.
        assertEquals(out.replace("[db]", "[search]"), exec(store, ClearNullNicsFromEIP.class, "-cid", "1000", "-fm", "search")[1]);
        // Neither run so far passed -m doOp, so EIP 2 is still present.
        assertTrue(canonical(storeOf(store), mk(ENDPOINT_IP_ENTITY, 2), Long.MAX_VALUE) != null);
        exec(store, ClearNullNicsFromEIP.class, "-cid", "1000", "-m", "doOp");
        com.pelvanix.storage.config.ConfigStore cs = storeOf(store);
        com.pelvanix.model.core.EndpointIPEntity one = new com.pelvanix.model.utils.EntitySource(Long.MAX_VALUE, cs)
                .<com.pelvanix.model.core.EndpointIPEntity>get(com.pelvanix.model.core.system.ModelKey.create(mk(ENDPOINT_IP_ENTITY, 1))).get();
        // EIP 1 keeps only the reference to the port that exists.
        assertEquals(java.util.Collections.singleton(new com.pelvanix.model.core.Reference(
                com.pelvanix.model.core.system.ModelKey.create("1000:19:1"))), one.getNumberedNetworkInterfaces());
        assertEquals(null, canonical(cs, mk(ENDPOINT_IP_ENTITY, 2), Long.MAX_VALUE));
        // Without -cid the tool exits with 1.
        assertEquals(1, exec(store, ClearNullNicsFromEIP.class)[0]);
    }

    @Test
    public void cleanupVxLanLayer2NetworkDeletesVxlansNoDomainReferences() throws Exception {
        // A bare core entity is enough for VXLAN networks 1000:613:1 to 3. Only network 2 is
        // referenced, by management domain 1000:104:1.
        String vx = "{\"@class\": \"com.pelvanix.model.core.BaseCoreEntity\"}";
        String store = seed("{\"1000\": {\"name\": \"a\"}}", "1000:613:1", 1000, vx, "1000:613:2", 1000, vx, "1000:613:3", 1000, vx,
                "1000:104:1", 1000, "{\"@class\": \"com.pelvanix.model.vmware.nsx.core.VxlanLayer2ManagementDomain\", "
                        + "\"layer2Network\": {\"modelKey\": \"1000:613:2\"}}");
        // With true the store is left as it was, as the next check shows; the false run then
        // deletes networks 1 and 3 and keeps 2.
        exec(store, CleanupVxLanLayer2Network.class, "1000", "true");
        assertTrue(canonical(storeOf(store), "1000:613:1", Long.MAX_VALUE) != null);
        exec(store, CleanupVxLanLayer2Network.class, "1000", "false");
        com.pelvanix.storage.config.ConfigStore cs = storeOf(store);
        assertEquals(null, canonical(cs, "1000:613:1", Long.MAX_VALUE));
        assertTrue(canonical(cs, "1000:613:2", Long.MAX_VALUE) != null);
        assertEquals(null, canonical(cs, "1000:613:3", Long.MAX_VALUE));
    }

    @Test
    public void inventoryConsistencyCheckerLogsVersionsHavingOrLackingTheIds() throws Exception {
        // An InventoryData version taking a timestamp and a list of member keys.
        String inv = "{\"timestamp\": %d, \"value\": \"{\\\"@class\\\": \\\"com.pelvanix.model.core.InventoryData\\\", "
                + "\\\"inventory\\\": {\\\"memberModelKey\\\": [%s]}}\"}";
        // objectIds maps Inventory:[VM]:vc1 to id 7, so the inventory is entity 1000:102:7. Its
        // members are 1000:1:1 at 1000, both 1000:1:1 and 1000:1:2 at 2000, and none at 3000.
        String store = file("store.json", "{\"objectIds\": {\"1000\": {\"Inventory:[VM]:vc1\": 7}}, \"entities\": {\"1000:102:7\": {\"_canonical\": ["
                + String.format(inv, 1000, "\\\"1000:1:1\\\"") + ", " + String.format(inv, 2000, "\\\"1000:1:1\\\", \\\"1000:1:2\\\"")
                + ", " + String.format(inv, 3000, "") + "]}}}");
        // The arguments are customer 1000, type VM, ids 1,2, vc1, 0, 5000 and a flag. With true,
        // the version logged is the one at 2000 that has both ids; with false, it is the one at
        // 3000 that lacks them.
        String out = (String) exec(store, InventoryConsistencyChecker.class, "1000", "VM", "1,2", "vc1", "0", "5000", "true")[1];
        assertTrue(out.contains("MismatchSrNo:2\nTime:\n2000") && !out.contains("3000"));
        out = (String) exec(store, InventoryConsistencyChecker.class, "1000", "VM", "1,2", "vc1", "0", "5000", "false")[1];
        assertTrue(out.contains("MismatchSrNo:2\nTime:\n3000") && !out.contains("\n2000"));
    }

    @Test
    public void inventoryConsistencyCheckerSkipsADeletedInventoryVersion() throws Exception {
        String inv = "{\"timestamp\": %d, \"value\": \"{\\\"@class\\\": \\\"com.pelvanix.model.core.InventoryData\\\", "
                + "\\\"inventory\\\": {\\\"memberModelKey\\\": [%s]}}\"}";
        // The null value at 2000 is a deleted version between two live ones. With id 1 and false,
        // only the 3000 version may be logged.
        String store = file("store.json", "{\"objectIds\": {\"1000\": {\"Inventory:[VM]:vc1\": 7}}, \"entities\": {\"1000:102:7\": {\"_canonical\": ["
                + String.format(inv, 1000, "\\\"1000:1:1\\\"") + ", {\"timestamp\": 2000, \"value\": null}, " + String.format(inv, 3000, "") + "]}}}");
        String out = (String) exec(store, InventoryConsistencyChecker.class, "1000", "VM", "1", "vc1", "0", "5000", "false")[1];
        assertTrue(out, out.contains("MismatchSrNo:1\nTime:\n3000"));
    }

    @Test
    public void migrateInventoryMovesTheInventoryToItsDataModelTypeAndRepointsTheManager() throws Exception {
        // Inventory 1000:40:7 sits on manager 1000:8:1 together with 1000:40:8.
        String store = seed("{\"1000\": {\"name\": \"a\"}}", "1000:40:7", 1000, "{\"@class\": \"com.pelvanix.model.core.InventoryData\", "
                + "\"modelKey\": \"1000:40:7\", \"inventory\": {\"managerKey\": \"1000:8:1\", \"memberModelKey\": [\"1000:1:1\"]}}", "1000:8:1", 1000,
                "{\"@class\": \"com.pelvanix.model.vmware.vcenter.core.VCManager\", \"modelKey\": \"1000:8:1\", \"inventorySet\": [{\"modelKey\": \"1000:40:7\"}, {\"modelKey\": \"1000:40:8\"}]}",
                // no guid names the type of 1000:40:8, so it stays as it is
                "1000:40:8", 1000, "{\"@class\": \"com.pelvanix.model.core.InventoryData\", \"modelKey\": \"1000:40:8\", \"inventory\": {\"managerKey\": \"1000:8:1\"}}");
        // Prepends an objectIds map naming id 7 as Inventory:[VM]:vc1; after migration,
        // 1000:40:7's content is expected at 1000:102:7.
        file("store.json", read("store.json").replaceFirst("\\{", "{\"objectIds\": {\"1000\": {\"Inventory:[VM]:vc1\": 7}}, "));
        // true leaves the store unchanged, so 1000:102:7 still has no value.
        exec(store, MigrateInventory.class, "1000", "true");
        assertEquals(null, canonical(storeOf(store), "1000:102:7", Long.MAX_VALUE));
        exec(store, MigrateInventory.class, "1000", "false");
        com.pelvanix.storage.config.ConfigStore cs = storeOf(store);
        assertTrue(canonical(cs, "1000:102:7", Long.MAX_VALUE).contains("\"memberModelKey\" : [ \"1000:1:1\" ]"));
        String manager = canonical(cs, "1000:8:1", Long.MAX_VALUE);
        // The manager must now reference the moved key and still reference the unmoved 1000:40:8.
        assertTrue(manager, manager.contains("\"modelKey\" : \"1000:102:7\"") && manager.contains("\"modelKey\" : \"1000:40:8\""));
    }

    @Test
    public void microbenchmarkingToolReadsTheNetworkAndEachOfItsVnics() throws Exception {
        // The network references vnics 1000:18:1 and 1000:18:2, but only the first has an entity,
        // so the output reports true for one and false for the other.
        String store = seed("{\"1000\": {\"name\": \"a\"}}", "1000:4:1", 1000, "{\"@class\": \"com.pelvanix.model.core.Layer2Network\", "
                + "\"vnics\": [{\"modelKey\": \"1000:18:1\"}, {\"modelKey\": \"1000:18:2\"}]}", "1000:18:1", 1000,
                "{\"@class\": \"com.pelvanix.model.vmware.vcenter.core.Vnic\"}");
        String out = (String) exec(store, MicrobenchmarkingTool.class, "1000:4:1")[1];
        assertTrue(out.contains("Vnic [1000:18:1] == true") && out.contains("Vnic [1000:18:2] == false")
                && out.contains("Time taken for vnics: "));
    }

    @Test
    public void deleteDanglingChildrenFindsChildrenNoParentReachesAndMarksInactiveCustomersDone() throws Exception {
        String vnic = "{\"@class\": \"com.pelvanix.model.vmware.vcenter.core.Vnic\"}";
        // Customer 2000 is DELETED. 1000:18:1 is a child of network 1000:42:1, while 1000:18:2 and
        // 2000:18:5 have no parent, and 1000:18:3 was written a minute ago.
        String store = seed("{\"1000\": {\"name\": \"a\"}, \"2000\": {\"name\": \"b\", \"state\": \"DELETED\"}}", "1000:42:1", 1000,
                "{\"@class\": \"com.pelvanix.model.core.Layer2Network\", \"vnics\": [{\"modelKey\": \"1000:18:1\"}]}",
                "1000:18:1", 1000, vnic, "1000:18:2", 1000, vnic, "2000:18:5", 1000, vnic,
                "1000:18:3", System.currentTimeMillis() - 60000, vnic); // 18:3 is within the two-hour grace window
        // The arguments are child type, parent type, the parent's child property, mode printOnly,
        // and two endpoints.
        String[] args = {"VNIC", "L2_NETWORK", "vnics", "printOnly", "localhost:1", "localhost:2"};
        String out = (String) exec(store, DeleteDanglingChildren.class, args)[1];
        assertTrue(out.contains("to be deleted for cid 1000 = [1] and Model Keys [[1000:18:2]]")
                && out.contains("to be deleted for cid 2000 = [1]") && out.contains("ALL DONE"));
        // The run stores an executed flag under a DeleteDanglingChildren entry, and a second run
        // leaves customer 2000 out.
        assertTrue(read("store.json").contains("{\\\"DeleteDanglingChildren\\\":{\\\"executed\\\":true"));
        assertTrue(!((String) exec(store, DeleteDanglingChildren.class, args)[1]).contains("cid 2000"));
    }

    @Test
    public void layer2EndpointIpEntityUpdateToolGivesEachNicIpAnEntityInTheNetworksDomain() throws Exception {
        // Network 1000:42:1 is in layer-3 domain 1000:44:9 and has interface 1000:47:1 with IP
        // 10.0.0.5.
        String store = seed("{\"1000\": {\"name\": \"a\"}}", "1000:42:1", 1000, "{\"@class\": \"com.pelvanix.model.core.Layer2Network\", "
                + "\"layer3Domain\": {\"modelKey\": \"1000:44:9\"}, \"numberedNetworkInterfaces\": [{\"modelKey\": \"1000:47:1\"}]}", "1000:47:1", 1000,
                "{\"@class\": \"com.pelvanix.model.core.NumberedNetworkInterface\", \"ipAddresses\": [{\"ipAddress\": \"10.0.0.5\"}]}");
        exec(store, Layer2EndpointIPEntityUpdateTool.class, "1000:42:1");
        com.pelvanix.storage.config.ConfigStore cs = storeOf(store);
        assertEquals(Long.valueOf(1), cs.getObjectId(1000, "IP:9:10.0.0.5").get());
        String eip = canonical(cs, "1000:541:1", Long.MAX_VALUE);
        assertTrue(eip.contains("\"name\" : \"10.0.0.5\"") && eip.contains("\"modelKey\" : \"1000:47:1\""));
        // Without the L2 key the tool fails with an IllegalArgumentException naming that argument.
        assertTrue(((String) exec(store, Layer2EndpointIPEntityUpdateTool.class)[1]).contains("IllegalArgumentException: <L2ModelKey>"));
    }

    /** A fresh store over the file (the tools ran in their own JVMs). */
    private static com.pelvanix.storage.config.ConfigStore storeOf(String file) {
        // The property is set before construction because the new store is given no other path. It
        // stays set for the rest of this JVM.
        System.setProperty("configstore.file", file);
        return new com.pelvanix.storage.config.InMemoryConfigStore();
    }

    @Test
    public void serviceHealthSetsAndClearsErrorsAndPlatformInfraEvents() throws Exception {
        String store = file("store.json", "{}");
        // -Diid=node1 goes only to the PLATFORM calls; node1 then shows up in the InfraEvent key.
        String[] iid = {"-Diid=node1"};
        assertEquals(0, execWith(iid, store, ServiceHealth.class, "set", "-t", "PLATFORM", "-i", "s1", "-e",
                "NOT_ALL_SERVICES_HEALTHY", "-c", "5", "-m", "down", "-sku", "platform")[0]);
        // An INDEXER error on node n2, which the clear below must leave in place.
        assertEquals(0, exec(store, ServiceHealth.class, "set", "-t", "INDEXER", "-i", "ix", "-e", "INDEXER_BOOKMARK_RESET", "-n", "n2")[0]);
        // The PLATFORM set with -m down also stores an InfraEvent entry keyed by node and error
        // code.
        assertTrue(read("store.json").contains("\"InfraEvent:PLATFORM_NODE:node1:NOT_ALL_SERVICES_HEALTHY\": \"PLATFORM|down|null\""));
        assertEquals(0, execWith(iid, store, ServiceHealth.class, "clear", "-t", "PLATFORM", "-i", "s1", "-e",
                "NOT_ALL_SERVICES_HEALTHY", "-c", "5", "-sku", "platform")[0]);
        // print lists the remaining errors: ix stays and s1 is gone.
        String out = (String) exec(store, ServiceHealth.class, "print")[1];
        assertTrue(out, out.contains("serviceId: \"ix\"") && !out.contains("s1"));
        // Clearing the PLATFORM error also removes its InfraEvent entry.
        assertTrue(!read("store.json").contains("InfraEvent"));
        // clear without -i and -e exits with 255.
        assertEquals(255, exec(store, ServiceHealth.class, "clear", "-t", "PLATFORM")[0]);
    }
}
