/*
 * Seeds one firewall and its four rules into the test store as canonical JSON. It then runs the
 * masking tool for customer 1000 and checks the masked and masking pairs it prints. `put` writes
 * one canonical property per model key, and `rule` builds rule JSON on top of it. `seedFirewall`
 * must run before both tests, because both read the same seeded objects.
 */
package com.pelvanix.tools.commands.platform.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.tools.commands.StoreTestBase;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Firewall 1000:39:1 with rules 1-4: rule 1 (group 1000:75:1 to IP set 10.0.0.0-10.0.0.255) masks rule 2 (the
 * group's VM to IP set 10.0.0.2); rule 3 (VM 1000:1:9 to any) masks rule 4 (the same VM to that IP set).
 */
public class RunFirewallMaskingToolTest extends StoreTestBase {
    private static final String P = "{'@class': 'com.pelvanix.model.";

    /**
     * Splits the model key into customer, type and object id for the ConfigKey and stores the JSON
     * at timestamp 1000 under _canonical; single quotes are swapped for double quotes so callers
     * can write JSON without escapes.
     */
    private static void put(String mk, String json) {
        ModelKey key = ModelKey.create(mk);
        store().addProperty(new ConfigKey(key.getCustomerId(), key.getObjectType(), key.getObjectId()), "_canonical",
                1000, json.replace('\'', '"'), null);
    }

    /**
     * Each rule has any service and any applied-to, one source reference and one destination
     * reference; a null destinations argument gives anyDestination true instead, which is the case
     * rule 3 uses.
     */
    private static void rule(int seq, String sources, String destinations) {
        put("1000:110:" + seq, P + "vmware.vcenter.core.NSXRuleData', 'modelKey': '1000:110:" + seq + "', "
                + "'sequenceNumber': " + seq + ", 'anyService': true, 'anyAppliedTo': true, 'sources': [{'modelKey': '"
                + sources + "'}], " + (destinations == null ? "'anyDestination': true}"
                : "'destinations': [{'modelKey': '" + destinations + "'}]}"));
    }

    @BeforeClass
    public static void seedFirewall() {
        put("1000:39:1", P + "vmware.vcenter.core.FirewallConfigData', 'standardRules': [{'modelKey': '1000:110:1'}, "
                + "{'modelKey': '1000:110:2'}, {'modelKey': '1000:110:3'}, {'modelKey': '1000:110:4'}]}");
        put("1000:75:1", P + "core.SecurityGroup', 'allChildGroups': [{'modelKey': '1000:1:1'}]}");
        put("1000:41:1", P + "core.IPSet', 'ipAddressRanges': ['10.0.0.0-10.0.0.255']}");
        put("1000:41:2", P + "core.IPSet', 'ipAddresses': ['10.0.0.2']}");
        rule(1, "1000:75:1", "1000:41:1");
        rule(2, "1000:1:1", "1000:41:2");
        rule(3, "1000:1:9", null);
        rule(4, "1000:1:9", "1000:41:2");
    }

    @Test
    public void findsMaskedRulesOfAllFirewalls() throws Exception {
        new RunFirewallMaskingTool(state()).doWork(new String[] {"-cid", "1000"});
        String out = output();
        assertTrue(out, out.contains("Count of firewalls - 1") && out.contains("Events found - 2"));
        assertTrue(out, out.contains("MaskedRule: mk= 1000:110:2 seq= 2  , MaskingRule: mk= 1000:110:1 seq= 1"));
        assertTrue(out, out.contains("MaskedRule: mk= 1000:110:4 seq= 4  , MaskingRule: mk= 1000:110:3 seq= 3"));
    }

    /**
     * With -range_mask false and only rules 1 and 2 selected, IP sets compare by key; 1000:41:2 is
     * not 1000:41:1, so rule 2 is not masked.
     */
    @Test
    public void withoutRangeMaskingIpSetsCompareByKey() throws Exception {
        new RunFirewallMaskingTool(state()).doWork(new String[] {"-cid", "1000", "-r", "1000:110:1,1000:110:2",
                "-range_mask", "false"});
        String out = output();
        assertTrue(out, out.contains("Events found - 0"));
        assertFalse(out, out.contains("MaskedRule"));
    }
}
