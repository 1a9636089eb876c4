/*
 * Stores raw canonical JSON for an NSX manager, a vCenter, inventory sets, a security group, an IP
 * set, a firewall with one rule, and a denormalized VM, then checks the counts and histograms
 * printed by FirewallAnalysisTool. It also tests getHistogram directly and checks that a run
 * without -cid fails.
 */
package com.pelvanix.tools.commands.platform.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denormalized.ReferenceDO;
import com.pelvanix.model.denormalized.RuleSetDO;
import com.pelvanix.model.denormalized.VirtualMachineDataDO;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.tools.commands.StoreTestBase;

import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

/**
 * NSX manager 1000:55:1 with one security group (two direct members, three in all), one IP set, a firewall with
 * one rule (sources: the group and a VM) and a vCenter with one VM.
 */
public class FirewallAnalysisToolTest extends StoreTestBase {
    private static final String P = "'@class': 'com.pelvanix.model.";

    /**
     * Parses the key into a ConfigKey and stores at timestamp 1000 after replacing every
     * apostrophe with a double quote, so the values cannot contain a literal apostrophe.
     */
    private static void put(String mk, String property, String json) {
        ModelKey key = ModelKey.create(mk);
        store().addProperty(new ConfigKey(key.getCustomerId(), key.getObjectType(), key.getObjectId()), property,
                1000, json.replace('\'', '"'), null);
    }

    /**
     * refs("a", "b") gives [{'modelKey': 'a'}, {'modelKey': 'b'}].
     */
    private static String refs(String... mks) {
        return "[{'modelKey': '" + String.join("'}, {'modelKey': '", mks) + "'}]";
    }

    @Test
    public void analysesManagerObjects() throws Exception {
        // The manager's vcHostname vc1 matches the fqdn of vCenter 1000:8:1.
        put("1000:55:1", "_canonical", "{" + P + "vmware.nsx.core.NSXManager', 'vcHostname': 'vc1', 'firewall': "
                + "{'modelKey': '1000:39:1'}, 'inventorySet': " + refs("1000:106:1", "1000:107:1") + "}");
        put("1000:8:1", "_canonical", "{" + P + "vmware.vcenter.core.VCManager', 'modelKey': '1000:8:1', 'fqdn': 'vc1', 'inventorySet': "
                + refs("1000:102:1") + "}");
        // Each pair is an inventory set and its single member key.
        for (String[] inv : new String[][] {{"1000:106:1", "1000:75:1"}, {"1000:107:1", "1000:41:1"},
                {"1000:102:1", "1000:1:1"}}) {
            put(inv[0], "_canonical", "{" + P + "core.InventoryData', 'inventory': {'memberModelKey': ['" + inv[1]
                    + "']}}");
        }
        // The group has two direct members, while allChildGroups lists three keys.
        put("1000:75:1", "_canonical", "{" + P + "core.SecurityGroup', 'modelKey': '1000:75:1', 'members': "
                + refs("1000:1:1", "1000:41:1") + ", 'allChildGroups': " + refs("1000:1:1", "1000:41:1", "1000:1:2")
                + "}");
        put("1000:41:1", "_canonical", "{" + P + "core.IPSet', 'modelKey': '1000:41:1', 'ipAddresses': ['10.0.0.1']}");
        put("1000:39:1", "_canonical", "{" + P + "vmware.vcenter.core.FirewallConfigData', 'standardRules': "
                + refs("1000:110:1") + "}");
        put("1000:110:1", "_canonical", "{" + P + "vmware.vcenter.core.NSXRuleData', 'modelKey': '1000:110:1', "
                + "'sources': " + refs("1000:75:1", "1000:1:2") + ", 'anyDestination': true, 'anyAppliedTo': true}");
        // The VM's denormalized protobuf belongs to the group and has a source rule set holding
        // rule 1000:110:1; it is stored Base64-encoded under _denorm.
        VirtualMachineDataDO vm = VirtualMachineDataDO.newBuilder().setModelKey("1000:1:1")
                .addSecurityGroups(ReferenceDO.newBuilder().setModelKey("1000:75:1"))
                .addSrcRuleSets(RuleSetDO.newBuilder().addRules(ReferenceDO.newBuilder().setModelKey("1000:110:1")))
                .build();
        put("1000:1:1", "_denorm", Base64.getEncoder().encodeToString(vm.toByteArray()));

        new FirewallAnalysisTool(state()).doWork(new String[] {"-cid", "1000"});
        String out = output();
        assertTrue(out, out.contains("NSX manager count: 1") && out.contains("SG count: 1")
                && out.contains("IPSet count: 1") && out.contains("Rule count: 1") && out.contains("VM count: 1"));
        // Direct members 2 (the group and a VM) plus the group's 3 members.
        assertTrue(out, out.contains("numSrcAllMembers : { [0] = 0 ,[1] = 0 ,[2] = 0 ,[3] = 0 ,[4] = 0 ,[5] = 1 }"));
        // The expected count of 3 equals the VM keys among the sources: 1000:1:2 directly, plus
        // 1000:1:1 and 1000:1:2 through the group.
        assertTrue(out, out.contains("numSrcAllMemberByOT[VM] : { [0] = 0 ,[1] = 0 ,[2] = 0 ,[3] = 1 }"));
        // The rule's sources hold one security group.
        assertTrue(out, out.contains("numSGs : { [0] = 0 ,[1] = 1 }"));
        assertTrue(out, out.contains("isDstAny : 1") && out.contains("NSX-T manager count: 0"));
    }

    @Test
    public void histogramMergesTheTailIntoTheLastBucket() {
        // For values 0 to 23 in 5 buckets, the labels show a width of 4 and the last bucket
        // stretching to 23, so 16 and 23 both fall into it; for the range 0 to 3 each bucket holds
        // a single value and only four are printed.
        assertEquals("[0-3] = 1 ,[4-7] = 0 ,[8-11] = 0 ,[12-15] = 0 ,[16-23] = 2 ",
                FirewallAnalysisTool.getHistogram(Arrays.asList(0, 16, 23), 0, 23, 5));
        assertEquals("[0] = 1 ,[1] = 0 ,[2] = 0 ,[3] = 1 ", FirewallAnalysisTool.getHistogram(Arrays.asList(0, 3), 0,
                3, 5));
    }

    /**
     * Passing -mk without -cid must throw.
     */
    @Test(expected = RuntimeException.class)
    public void customerIdIsRequired() throws Exception {
        new FirewallAnalysisTool(state()).doWork(new String[] {"-mk", "1000:55:1"});
    }
}
