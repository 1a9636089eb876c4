package com.pelvanix.tools;

import static com.pelvanix.model.protobufs.ObjectType.DVPG;
import static com.pelvanix.model.protobufs.ObjectType.DVS;
import static com.pelvanix.model.protobufs.ObjectType.FLOW_INFO;
import static com.pelvanix.model.protobufs.ObjectType.LAYER3_DOMAIN;
import static com.pelvanix.model.protobufs.ObjectType.LOGICAL_ROUTER;
import static com.pelvanix.model.protobufs.ObjectType.VM;
import static com.pelvanix.model.protobufs.ObjectType.VNIC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvanix.model.denormalized.VeriflowRegionDO;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.InMemoryConfigStore;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** ManageLease, PerfTelemetry, StoreData, RegionUpgrade, the vmknic tools, SetEdgeActiveDevice and NatDomainCleaner. */
public class LeaseRegionAndInventoryToolsTest extends ToolTestBase {
    /**
     * The JSON is deliberately left open: callers append ", \"entities\": ..." or a change log,
     * and then the closing brace.
     */
    private static final String CUSTOMER = "{\"customers\": {\"1000\": {\"name\": \"acme\"}}";

    /** A store file of customer 1000 with the canonical objects given as model key, class (null: none), extra JSON fields. */
    private String seed(String... entities) throws Exception {
        JsonObject all = new JsonObject();
        for (int i = 0; i < entities.length; i += 3) {
            JsonObject version = new JsonObject();
            version.addProperty("timestamp", 1000);
            // A null class leaves out @class altogether, as the flow entities in the flow test do.
            version.addProperty("value", "{" + (entities[i + 1] == null ? "" : "\"@class\": \"com.pelvanix.model." + entities[i + 1] + "\", ")
                    + "\"modelKey\": \"" + entities[i] + "\"" + entities[i + 2] + "}");
            JsonArray versions = new JsonArray();
            versions.add(version);
            JsonObject props = new JsonObject();
            props.add("_canonical", versions);
            all.add(entities[i], props);
        }
        // Each call rewrites store.json, so only the most recent seed is in the file.
        return file("store.json", CUSTOMER + ", \"entities\": " + all + "}");
    }

    private static String prop(String store, String key, String property) throws Exception {
        // Long.MAX_VALUE as the time reads the newest version of the property.
        return prop(store, key, property, Long.MAX_VALUE);
    }

    private static String prop(String store, String key, String property, long at) throws Exception {
        // The property is set before the store is built, so this instance reads the file that the
        // tool just changed.
        System.setProperty("configstore.file", store);
        // A missing or erased property comes back as null here, which the region and domain tests
        // assert.
        return new InMemoryConfigStore().getPropertyAt(ConfigKey.parseSerializedKey(key), property, at,
                ConfigStore.Indexable.INDEX).get();
    }

    @Test
    public void manageLeaseGrantsTheLeaseToOneOwnerUntilReleased() throws Exception {
        String store = file("store.json", "{}");
        // Owner a takes the lease and b is then refused with status 1. After a releases, b gets
        // it, and c is refused while b holds it.
        assertEquals(0, exec(store, ManageLease.class, "-op", "acquire", "-name", "L", "-owner", "a", "-duration", "60")[0]);
        assertEquals(1, exec(store, ManageLease.class, "-op", "acquire", "-name", "L", "-owner", "b", "-duration", "60")[0]);
        assertEquals(0, exec(store, ManageLease.class, "-op", "release", "-name", "L", "-owner", "a")[0]);
        assertEquals(0, exec(store, ManageLease.class, "-op", "acquire", "-name", "L", "-owner", "b", "-duration", "60")[0]);
        assertEquals(1, exec(store, ManageLease.class, "-op", "acquire", "-name", "L", "-owner", "c")[0]);
    }

    @Test
    public void perfTelemetryStoresTheToggleStateAndRejectsOtherWords() throws Exception {
        String store = file("store.json", "{}");
        // "false" is stored as OFF. The upper-case word "TRUE" gets status 1.
        assertEquals(0, exec(store, PerfTelemetry.class, "false")[0]);
        System.setProperty("configstore.file", store);
        // The toggle lives in the key-value store as a Base64-encoded protobuf under a fixed key.
        String b64 = new InMemoryConfigStore().getKeyValStore().get(0, "ExtSupportServices:PerTelemetryToggleState").get();
        assertEquals(com.pelvanix.servicemgmt.versioncontrol.ServiceState.OFF, com.pelvanix.servicemgmt.versioncontrol
                .PerformanceTelemetryState.parseFrom(Base64.getDecoder().decode(b64)).getPerfTelemetryState());
        assertEquals(1, exec(store, PerfTelemetry.class, "TRUE")[0]);
    }

    @Test
    public void storeDataVersionHistoryPrintsTheVersionsWrittenUpToTill() throws Exception {
        // The three change-log entries share timestamp 5 but have createdAt 100, 200 and 300. With
        // till 250, only the first two are printed, and createdAt appears as updateTimestamp.
        String change = "{\"seq\": %d, \"key\": \"1000:1:%d\", \"property\": \"_canonical\", \"timestamp\": 5, \"createdAt\": %d}";
        String store = file("store.json", CUSTOMER + ", \"changeLog\": [" + String.format(change, 1, 1, 100) + ", "
                + String.format(change, 2, 2, 200) + ", " + String.format(change, 3, 3, 300) + "]}");
        String out = (String) exec(store, StoreData.class, "versionHistory", "1000", "0", "250")[1];
        assertTrue(out, out.contains("key=1000:1:1, property=_canonical, timestamp=5, updateTimestamp=100"));
        assertTrue(out.contains("key=1000:1:2"));
        assertFalse(out.contains("key=1000:1:3"));
    }

    @Test
    public void storeDataObjectVersionsListsADeleteWithLengthZero() throws Exception {
        // The second version has a null value, which counts as a delete: the object has two
        // versions, and the deleted one reports length=0.
        String store = file("store.json", CUSTOMER + ", \"entities\": {\"1000:1:1\": {\"_canonical\": [{\"timestamp\": 1000, \"value\": \"{}\"}, "
                + "{\"timestamp\": 2000, \"value\": null}]}}}");
        Object[] r = exec(store, StoreData.class, "object", "1000:1:1", "-versions", "_canonical", "0", "-1", "-1");
        assertEquals((String) r[1], 0, r[0]);
        assertTrue((String) r[1], ((String) r[1]).contains("propertyName:_canonical, length=2") && ((String) r[1]).contains("length=0"));
    }

    @Test
    public void regionUpgradeRebuildsOnpremRegionsAndErasesEveryCanonical() throws Exception {
        // Each region's members field uses the typed-collection array form, a class name followed
        // by the elements, and every region has the single member 1000:1:7.
        String region = "{\"regionType\": %d, \"name\": \"%s\", \"parent\": %s, \"modelKey\": {\"key\": \"%s\"}, "
                + "\"members\": [\"java.util.HashSet\", [{\"modelKey\": {\"key\": \"1000:1:7\"}}]]}";
        JsonObject all = new JsonObject();
        // Lab and Rack are regionType 1 with Rack's parent set to Lab, while Cloud is regionType
        // 2.
        String[][] regions = {{"1", "Lab", "null", "1000:92:1"}, {"1", "Rack", "{\"modelKey\": {\"key\": \"1000:92:1\"}}", "1000:92:2"},
                {"2", "Cloud", "null", "1000:92:3"}};
        for (String[] r : regions) {
            // JsonPrimitive quotes and escapes the region JSON, so the canonical value is stored
            // as a string, as seed does.
            all.add(r[3], new com.google.gson.JsonParser().parse("{\"_canonical\": [{\"timestamp\": 1000, \"value\": "
                    + new com.google.gson.JsonPrimitive(String.format(region, Integer.parseInt(r[0]), r[1], r[2], r[3])) + "}]}"));
        }
        String store = file("store.json", CUSTOMER + ", \"entities\": " + all + "}");
        exec(store, RegionUpgrade.class);
        // After the upgrade, Rack's _denorm is a Base64 VeriflowRegionDO whose first search tag is
        // its name in lower case.
        VeriflowRegionDO rack = VeriflowRegionDO.parseFrom(Base64.getDecoder().decode(prop(store, "1000:92:2", "_denorm")));
        assertEquals("rack", rack.getSearchTags(0));
        assertEquals("1000:92:1", rack.getParent().getModelKey());
        assertEquals("1000:1:7", rack.getMembers(0).getModelKey());
        // The regionType 2 region gets no _denorm, yet the loop below shows that all three
        // canonicals are erased.
        assertNull(prop(store, "1000:92:3", "_denorm"));
        for (String[] r : regions) {
            assertNull(prop(store, r[3], "_canonical"));
        }
    }

    private static final String VMKNIC = "vmware.vcenter.core.Vmknic";

    private static String vmknic(String status, int n) {
        return ", \"operationalStatus\": \"" + status + "\", \"nicType\": \"VTEP\", \"objectGuid\": \"vmk-" + n
                + "\", \"ipv4Address\": {\"ipAddress\": \"10.0.0." + n + "/24\"}";
    }

    @Test
    public void vmknicOperationStatusCleanupTurnsUpIntoOtherAtTheSameTime() throws Exception {
        String store = seed("1000:17:1", VMKNIC, vmknic("UP", 1), "1000:17:2", VMKNIC, vmknic("DOWN", 2));
        // With "true", nothing is written, and the UP status is still stored afterwards.
        exec(store, VmknicOperationStatusCleanup.class, "1000", "true");
        assertTrue(prop(store, "1000:17:1", "_canonical").contains("\"UP\""));
        exec(store, VmknicOperationStatusCleanup.class, "1000", "false");
        // With "false", UP becomes OTHER while DOWN is left alone.
        assertTrue(prop(store, "1000:17:1", "_canonical").contains("\"OTHER\""));
        assertTrue(prop(store, "1000:17:2", "_canonical").contains("\"DOWN\""));
        // Reading at timestamp 1000 already shows OTHER, so the rewrite replaces the version at
        // the original time instead of adding a later one.
        assertTrue(prop(store, "1000:17:1", "_canonical", 1000).contains("\"OTHER\""));
    }

    @Test
    public void vtepCleanupToolReportsTheVmknicsThatNoHostReferences() throws Exception {
        // The host references only vmk 1, so vmk 2 is the unreferenced vmknic the report must
        // list, both as a line and in the payload list.
        String store = seed("1000:17:1", VMKNIC, vmknic("UP", 1), "1000:17:2", VMKNIC, vmknic("UP", 2),
                "1000:37:9", "core.HostData", ", \"vmknics\": [{\"modelKey\": \"1000:17:1\"}]");
        String out = (String) exec(store, VtepCleanupTool.class, "true", "1000", "localhost:1", "localhost:2")[1];
        assertTrue(out, out.contains("@@ 1000:17:2 : vmk-2 : VTEP : 10.0.0.2/24"));
        assertTrue(out.contains("payloads: \"[\\\"1000:17:2\\\"]\""));
    }

    @Test
    public void setEdgeActiveDeviceStoresTheVmOnTheEdgeOfTheRouter() throws Exception {
        // Router 1000:96:1 points to device 1000:73:2, whose associated device is the edge
        // 1000:15:3. Router 1000:96:4 has no device.
        String store = seed("1000:96:1", "core.routing.LogicalRouter", ", \"routerDevice\": {\"modelKey\": \"1000:73:2\"}",
                "1000:73:2", "core.routing.RouterDevice", ", \"associatedDevices\": [{\"modelKey\": \"1000:15:3\"}]",
                "1000:15:3", "vmware.nsx.core.EdgeDevice", "", "1000:96:4", "core.routing.LogicalRouter", "");
        assertEquals(0, exec(store, SetEdgeActiveDevice.class, "-edgeMk", "1000:96:1", "-vmMk", "1000:1:5")[0]);
        // Whitespace is stripped first, so the match holds however the stored JSON is spaced.
        assertTrue(prop(store, "1000:15:3", "_canonical").replaceAll("\\s", "").contains("\"activeDevice\":{\"modelKey\":\"1000:1:5\""));
        assertTrue(((String) exec(store, SetEdgeActiveDevice.class, "-edgeMk", "1000:96:4", "-vmMk", "1000:1:5")[1])
                .contains("Edge device not found for vrf: 1000:96:4"));
        // Passing the edge's own key instead of a router key is reported as invalid.
        assertTrue(((String) exec(store, SetEdgeActiveDevice.class, "-edgeMk", "1000:15:3", "-vmMk", "1000:1:5")[1])
                .contains("Invalid edge modelKey: 1000:15:3"));
    }

    /** The domains a run deletes, in order. */
    private static java.util.List<String> deletedDomains(String out) {
        java.util.List<String> deleted = new java.util.ArrayList<>();
        for (String line : out.split("\n")) {
            // Both the start and the success line are kept for each domain.
            if (line.startsWith("Start deleting domain: ") || line.startsWith("Successfully deleted domain: ")) {
                deleted.add(line);
            }
        }
        // The lines are sorted, so two runs compare equal whatever order they delete in.
        java.util.Collections.sort(deleted);
        return deleted;
    }

    /** Search mode (the default) finds what db mode finds: the domains of no NAT-enabled VRF; the default one's canonical stays. */
    @Test
    public void natDomainCleanerDeletesTheDomainsOfNoNatVrfButKeepsTheDefaultOne() throws Exception {
        String vrf = "core.routing.LogicalRouter";
        String domain = "core.Layer3Domain";
        String nat = ", \"natEnabled\": true";
        // Routers 1 and 2 are NAT-enabled, on domains 11 and 14, and router 3 is not, on domain
        // 12. Domain 15 has no router, and domain 13 carries the DEFAULT_IP_DOMAIN guid. The
        // expected deletions are 12, 13 and 15.
        String store = seed(mk(LOGICAL_ROUTER, 1), vrf, ref("layer3Domain", mk(LAYER3_DOMAIN, 11)) + nat,
                mk(LOGICAL_ROUTER, 2), vrf, ref("layer3Domain", mk(LAYER3_DOMAIN, 14)) + nat,
                mk(LOGICAL_ROUTER, 3), vrf, ref("layer3Domain", mk(LAYER3_DOMAIN, 12)),
                mk(LAYER3_DOMAIN, 11), domain, "", mk(LAYER3_DOMAIN, 12), domain, "", mk(LAYER3_DOMAIN, 14), domain, "",
                mk(LAYER3_DOMAIN, 15), domain, "", mk(LAYER3_DOMAIN, 13), domain, ", \"objectGuid\": \"DEFAULT_IP_DOMAIN\"");
        indexAll(store);
        // The copy is taken before the first run deletes anything, so the db-mode run starts from
        // the same data.
        String db = file("db.json", read("store.json"));
        java.util.List<String> deleted = deletedDomains((String) exec(store, NatDomainCleaner.class, "1000")[1]);
        java.util.List<String> expected = new java.util.ArrayList<>();
        for (int id : new int[] {12, 13, 15}) {
            expected.add("Start deleting domain: " + mk(LAYER3_DOMAIN, id));
            expected.add("Successfully deleted domain: " + mk(LAYER3_DOMAIN, id));
        }
        java.util.Collections.sort(expected);
        assertEquals(expected, deleted);
        // db mode on the untouched copy must report exactly the deletions that search mode
        // reported.
        assertEquals(deleted, deletedDomains((String) exec(db, NatDomainCleaner.class, "1000", "db")[1]));
        assertNull(prop(store, mk(LAYER3_DOMAIN, 12), "_canonical"));
        // Domain 13 shows up in the deleted list, yet its canonical is still there.
        assertTrue(prop(store, mk(LAYER3_DOMAIN, 13), "_canonical") != null);
        assertTrue(prop(store, mk(LAYER3_DOMAIN, 11), "_canonical") != null);
    }

    @Test
    public void proxyAuditLogHandlerAppendsEachEventToTheAuditList() throws Exception {
        String store = file("store.json", "{}");
        // Two audit events, at 5000 and 6000, are appended; the later one ends up at index 1.
        for (String t : new String[] {"5000", "6000"}) {
            exec(store, ProxyAuditLogHandler.class, "audit", "-t", t, "-i", "10.1.1.1", "-u", "bob", "-e", "VM", "-ed", "1000:1:5",
                    "-o", "UPDATE", "-r", "OK", "-v", "name");
        }
        // A call carrying only -u prints a NullPointerException. The count check below shows it
        // adds nothing to the list.
        assertTrue(((String) exec(store, ProxyAuditLogHandler.class, "audit", "-u", "bob")[1]).contains("NullPointerException"));
        System.setProperty("configstore.file", store);
        com.pelvanix.audit.AuditEventDTOList list = com.pelvanix.audit.AuditEventDTOList.parseFrom(
                Base64.getDecoder().decode(new InMemoryConfigStore().getKeyValStore().get(0, "AUDIT").get()));
        assertEquals(2, list.getAuditEventsCount());
        assertEquals(6000, list.getAuditEvents(1).getTimestamp());
        assertEquals("name", list.getAuditEvents(1).getValue(0).getValue(0));
    }

    private static String ref(String field, String key) {
        // The result starts with a comma, so it can be passed directly as seed's extra fields or
        // appended to other fragments.
        return ", \"" + field + "\": {\"modelKey\": \"" + key + "\"}";
    }

    /** Flows per VM ("flow group by vm", a flow counting for both its VMs), VMs per DVS ("dvs of vms where dvs is set"), summed per DVS. */
    @Test
    public void printFlowByVdsSumsTheFlowsOfTheVmsOfEachDvs() throws Exception {
        String vc = "vmware.vcenter.core.";
        java.util.List<String> seeded = new java.util.ArrayList<>(java.util.Arrays.asList(
                mk(DVS, 1), vc + "DistributedVirtualSwitchData", ", \"name\": \"dvs-a\"",
                mk(DVS, 2), vc + "DistributedVirtualSwitchData", ", \"name\": \"dvs-b\""));
        // Index 0 is unused. VMs 1 and 2 sit on DVS 1 (dvs-a), VM 3 on DVS 2 (dvs-b), and VM 4 has
        // no port group.
        int[] dvsOfVm = {0, 1, 1, 2};
        for (int vm = 1; vm <= 4; vm++) {
            // the fourth VM's vnic is on no port group, so it has no DVS
            seeded.addAll(java.util.Arrays.asList(mk(VM, vm), "core.VirtualMachineData", ", \"vnics\": [{\"modelKey\": \"" + mk(VNIC, vm) + "\"}]",
                    mk(VNIC, vm), vc + "Vnic", vm == 4 ? "" : ref("layer2Network", mk(DVPG, vm))));
            if (vm < 4) {
                seeded.addAll(java.util.Arrays.asList(mk(DVPG, vm), vc + "DistributedVirtualPortgroupData",
                        ref("distributedVirtualSwitch", mk(DVS, dvsOfVm[vm]))));
            }
        }
        // Each pair is source VM and destination VM, where 0 means there is no destination.
        // Counting a flow for both of its VMs gives VM1=4, VM2=2, VM3=2 and VM4=1. Summing by DVS
        // gives dvs-a = 4 + 2 = 6 and dvs-b = 2, while VM 4 counts toward no DVS.
        int[][] flows = {{1, 2}, {1, 3}, {2, 1}, {4, 1}, {3, 0}};
        for (int f = 0; f < flows.length; f++) {
            seeded.addAll(java.util.Arrays.asList(mk(FLOW_INFO, f + 1), null,
                    ref("srcVm", mk(VM, flows[f][0])) + (flows[f][1] == 0 ? "" : ref("dstVm", mk(VM, flows[f][1])))));
        }
        String store = seed(seeded.toArray(new String[0]));
        indexAll(store);
        String out = (String) exec(store, PrintFlowByVDS.class, "1000", "100")[1];
        String[] lines = out.split("\n");
        java.util.List<String> list = java.util.Arrays.asList(lines);
        // The map this test checks is printed on the line right after each header.
        String byVm = lines[list.indexOf("=================== Flow By VMs =======================") + 1];
        for (String count : new String[] {mk(VM, 1) + "=4", mk(VM, 2) + "=2", mk(VM, 3) + "=2", mk(VM, 4) + "=1"}) {
            assertTrue(out, byVm.contains(count));
        }
        String vmsByDvs = lines[list.indexOf("=================== VMs By DVS =======================") + 1];
        assertTrue(out, vmsByDvs.contains("[dvs-b]=[" + mk(VM, 3) + "]") && !vmsByDvs.contains(mk(VM, 4)));
        assertTrue(out, out.contains("=================== Flows By DVS =======================\n{[dvs-a]=6, [dvs-b]=2}\n"));
        // Called without the second argument, the tool ends with status 1.
        assertEquals(1, exec(file("store.json", "{}"), PrintFlowByVDS.class, "1000")[0]);
    }

    @Test
    public void veloCloudEdgeSdmReaderWritesEachEdgeConfigAndItsParts() throws Exception {
        String dump = "";
        for (int id : new int[] {7, 8}) {
            String config = Base64.getEncoder().encodeToString(com.pelvanix.dp.velocloud.VeloCloudEdgeConfigData.newBuilder()
                    .setId(id).setEnterpriseId(3).build().toByteArray());
            String entity = "{\"entityId\": \"e" + id + "\", \"managerId\": \"vco\", \"entityData\": \"" + config
                    + "\", \"associatedEntities\": [{\"key\": \"WAN\", \"value\": \"\"}, {\"key\": \"Other\", \"value\": \"\"}]}";
            // Each message is written in protobuf text form, one after another. Its payload is
            // entity JSON whose entityData is a Base64 config with id 7 or 8 and enterprise 3.
            dump += com.pelvanix.model.protobufs.SelfDescribingMessageDO.newBuilder().setCustomerId(1000).setCollectorIID("c1")
                    .addPayloads(com.google.protobuf.ByteString.copyFromUtf8(entity)).build() + "\n";
        }
        VeloCloudEdgeSdmReader.main(new String[] {file("edges.sdm", dump), path("out.txt")});
        String out = read("out.txt");
        assertTrue(out, out.contains("collectorId: {c1} CustomerId: {1000}, Manager: {vco}, EnterpriseId: {3}, EdgeId: {7}"));
        assertTrue(out.contains("EdgeId: {8}"));
        // Both associated entities have empty values, yet WAN prints "" while Other prints nothing
        // after its tab.
        assertTrue(out.contains("\nWAN\n\t\"\"\n\nOther\n\t\n"));
    }

    @Test
    public void netflowRestrictedHostOsVersionCheckReportsRestrictedHostsBehindIpfix() throws Exception {
        String host = ", \"name\": \"%s\", \"version\": \"6.0.0\", \"osFullName\": \"VMware ESXi 6.0.0 build-%d\"";
        // The two hosts differ only in build number, and only h1 is reported. The switch has IPFIX
        // disabled and its port group has it enabled.
        String store = seed("1000:37:1", "core.HostData", String.format(host, "h1", 3000000),
                "1000:37:2", "core.HostData", String.format(host, "h2", 3380124),
                "1000:27:5", "vmware.vcenter.core.DistributedVirtualSwitchData", ", \"name\": \"dvs\", \"ipfixState\": \"DISABLED\", "
                        + "\"hosts\": [{\"modelKey\": \"1000:37:1\"}, {\"modelKey\": \"1000:37:2\"}]",
                "1000:26:6", "vmware.vcenter.core.DistributedVirtualPortgroupData", ", \"name\": \"pg\", \"ipfixState\": \"ENABLED\", "
                        + "\"distributedVirtualSwitch\": {\"modelKey\": \"1000:27:5\"}");
        String out = (String) exec(store, NetflowRestrictedHostOSVersionCheck.class, "-all")[1];
        assertTrue(out, out.contains("Affected Host: h1, Host Version: VMware ESXi 6.0.0 build-3000000, DVS: dvs, DVS IPFix State: DISABLED, DVPG: pg"));
        assertFalse(out.contains("h2"));
        // The -version option alone prints the usage text and exits with status 0.
        Object[] usage = exec(store, NetflowRestrictedHostOSVersionCheck.class, "-version", "6.0.0");
        assertEquals(0, usage[0]);
        assertTrue(((String) usage[1]).contains("Usage: java -cp <tools jar> com.pelvanix.tools.NetflowRestrictedHostOSVersionCheck"));
    }

    @Test
    public void systemEventHourlyBatchCreatorWritesOneBatchPerHourOfEveryEventFile() throws Exception {
        // Timestamp 7205000 ms falls in the hour starting at 7205000 - 7205000 % 3600000 =
        // 7200000.
        String event = "<pagedSystemEventList><dataPage><systemEvent><eventId>1</eventId><timestamp>7205000</timestamp>"
                + "</systemEvent></dataPage></pagedSystemEventList>";
        file("ev/system_event_1.xml", event);
        file("ev/system_event_2.xml", event);
        // Only files named system_event_*.xml are processed, so other.xml is neither read nor
        // mentioned.
        file("ev/other.xml", "not read");
        String out = (String) exec(file("store.json", "{}"), SystemEventHourlyBatchCreator.class, path("ev"))[1];
        assertTrue(out, out.contains("Processing system_event_1.xml") && out.contains("Processing system_event_2.xml"));
        assertFalse(out.contains("other.xml"));
        assertTrue(out, out.contains("Wrote to file: hour_7200000.2"));
        // Both event files hold the same event, so the single hour batch reports a total count of
        // 2.
        assertTrue(read("ev/hour_7200000.2").contains("<totalCount>2</totalCount>"));
    }

    @Test
    public void provisioningToolGeneratesAProxyKeyThatOnlyThePrivateKeyDecodes() throws Exception {
        java.security.KeyPairGenerator gen = java.security.KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        java.security.KeyPair pair = gen.generateKeyPair();
        // The public key is written as PEM with MIME Base64 line breaks. The private key is
        // written as bare Base64 of its encoded form.
        file("pub.pem", "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(pair.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----\n");
        file("priv.pem", Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
        String conf = file("gen.json", "{\"customerId\": 1000, \"deploymentId\": \"d-1\", \"platformIp\": \"10.0.0.5\", "
                + "\"platformSharedSecret\": \"s3\", \"proxySharedPublicKey\": \"" + path("pub.pem") + "\", \"outFile\": \""
                + path("key.txt") + "\", \"deploymentType\": \"ONSAAS\"}");
        ProvisioningTool.main(new String[] {"--generate-proxy", "--json-configuration", conf});
        // The key is decoded with the private key, and the JSON printed to stdout must carry back
        // every configured field except the file paths.
        String out = stdout(() -> ProvisioningTool.main(new String[] {"--parse-proxy", "--proxy-provisioning-key", read("key.txt"),
                "--proxy-provisioning-private-key", path("priv.pem")}));
        assertTrue(out, out.contains("\"customerId\": 1000,\"deploymentId\": \"d-1\",\"platformIp\": \"10.0.0.5\","
                + "\"platformSharedSecret\": \"s3\",\"deploymentType\": \"ONSAAS\""));
        // The write overwrites gen.json, the file conf names, so the next run reads customerId 0.
        // No k2.txt may be created.
        file("gen.json", "{\"customerId\": 0, \"proxySharedPublicKey\": \"" + path("pub.pem") + "\", \"outFile\": \"" + path("k2.txt") + "\"}");
        ProvisioningTool.main(new String[] {"--generate-proxy", "--json-configuration", conf});
        assertFalse(new java.io.File(path("k2.txt")).exists());
        // the same key from the option form, whose --customer-id is an Integer-typed option
        ProvisioningTool.main(new String[] {"--generate-proxy", "--customer-id", "1001", "--deployment-id", "d-2",
                "--platform-ip", "10.0.0.6", "--platform-pairing-shared-secret", "s4", "--proxy-provisioning-public-key",
                path("pub.pem"), "--deployment-type", "ONPREM", "--out-file", path("key3.txt")});
        out = stdout(() -> ProvisioningTool.main(new String[] {"--parse-proxy", "--proxy-provisioning-key", read("key3.txt"),
                "--proxy-provisioning-private-key", path("priv.pem")}));
        assertTrue(out, out.contains("\"customerId\": 1001,\"deploymentId\": \"d-2\",\"platformIp\": \"10.0.0.6\","
                + "\"platformSharedSecret\": \"s4\",\"deploymentType\": \"ONPREM\""));
    }

    @Test
    public void manageDpPostsTheDataSourceAsJsonAndChecksTheAnswer() throws Exception {
        String store = file("store.json", "{}");
        // With only a host given, the tool prints usage listing the data-source types.
        assertTrue(((String) exec(store, ManageDP.class, "add", "127.0.0.1")[1]).contains("dptype: [NSX, FLOWVDS,"));
        // the platform REST API on this machine: a login that sets the session cookies, then the management call
        List<String> bodies = new CopyOnWriteArrayList<>();
        AtomicInteger errorCode = new AtomicInteger();
        // The port is fixed at 8080 on loopback, so the test fails to start if something else
        // holds it.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", ex -> {
            byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
            // The login path only sets two session cookies. Every other request is recorded as
            // method, URI, content type and body, then answered with a JSON array whose errorCode
            // comes from errorCode.
            if (ex.getRequestURI().getPath().equals("/auth/login2")) {
                ex.getResponseHeaders().add("Set-Cookie", "a=1;Path=/");
                ex.getResponseHeaders().add("Set-Cookie", "b=2;Path=/");
            } else {
                bodies.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Content-Type")
                        + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                reply = ("[{\"dataSource\": \"PAN\", \"errorCode\": " + errorCode.get() + "}]").getBytes(StandardCharsets.UTF_8);
            }
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        try {
            String out = (String) exec(store, ManageDP.class, "add", "127.0.0.1", "admin", "pw", "c1", "PAN", "10.0.0.9", "u", "p")[1];
            assertTrue(out, out.contains("API status: 200\nAPI response: [{\n  \"dataSource\": \"PAN\",\n  \"errorCode\": 0\n}]"));
            assertFalse(out, out.contains("Failed"));
            // The body lists the URL, user and password under keys prefixed by the data-source
            // name, followed by _collectorId.
            assertEquals("POST /management/dataSource/setDataSource application/json {\"keyValueList\":[{\"key\":\"PAN_URL\","
                    + "\"value\":\"10.0.0.9\"},{\"key\":\"PAN_USER\",\"value\":\"u\"},{\"key\":\"PAN_PWD\",\"value\":\"p\"},"
                    + "{\"key\":\"_collectorId\",\"value\":\"c1\"}],\"dataSource\":\"PAN\"}", bodies.get(0));
            // A nonzero errorCode in the reply makes the next command report failure even though
            // the HTTP status is still 200.
            errorCode.set(3);
            out = (String) exec(store, ManageDP.class, "stop", "127.0.0.1", "admin", "pw", "c1", "PAN", "10.0.0.9", "u", "p")[1];
            assertTrue(out, out.contains("Failed to execute: stop") && out.contains("API status is not 0 for: PAN"));
            assertTrue(bodies.get(1), bodies.get(1).startsWith("POST /management/dataSource/stop application/json {"));
        } finally {
            // stop(0) closes the server at once, with no delay for open exchanges.
            server.stop(0);
        }
    }
}
