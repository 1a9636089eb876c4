/*
 * Seeds a VM with two vnics, translation ids for the first vnic, and runtime firewall info for two
 * VMs. It then drives three security commands: printing a VM's vnic translation keys, resetting VM
 * runtime firewall rules, and producing full-run triggers to a local Kafka. `rules()` reads VM
 * 1000:1:5's runtime back, so the reset test can see whether its stored rule set survived.
 */
package com.pelvanix.tools.commands.platform.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.VMFirewallRuntimeInfo;
import com.pelvanix.model.core.VirtualMachineData;
import com.pelvanix.model.core.VirtualMachineRuntime;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.StoreTestBase;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class SecurityCommandsTest extends StoreTestBase {

    @BeforeClass
    public static void seed() throws Exception {
        VirtualMachineData vm = new VirtualMachineData(new ModelKey(1000, 1, 5));
        vm.setVnics(Arrays.asList(new Reference(new ModelKey(1000, 18, 1)), new Reference(new ModelKey(1000, 18, 2))));
        ConfigStoreUtils.store(vm.getModelKey(), store(), vm, "_canonical", 1000, true).get();
        // Only vnic 1000:18:1 gets GO_TRANS and FW_TRANS ids, so the second vnic has no
        // translation entity; the order of these two calls fixes the object ids that appear in the
        // expected keys.
        store().getOrCreateObjectId(1000, "GO_TRANS:1000:18:1").get();
        store().getOrCreateObjectId(1000, "FW_TRANS:1000:18:1").get();
        // VMs 1000:1:5 and 1000:1:6 both get an empty firewall info under _runtime, but only
        // 1000:1:5 holds a source rule, so the reset test has exactly one rule to watch.
        for (int i = 5; i <= 6; i++) {
            VirtualMachineRuntime rt = new VirtualMachineRuntime();
            rt.setModelKey(new ModelKey(1000, 1, i));
            rt.setFirewallInfo(new VMFirewallRuntimeInfo());
            if (i == 5) {
                rt.getFirewallInfo().getSrcRuleSetSet().add("1000:110:9");
            }
            ConfigStoreUtils.store(rt.getModelKey(), store(), rt, "_runtime", 1000, true).get();
        }
    }

    @Test
    public void printsTranslationKeysOfTheVmsVnics() throws Exception {
        new PrintVnicTransMK(state()).doWork(new String[] {"-cid", "1000", "-mk", "1000:1:5"});
        String out = output();
        assertTrue(out.contains("vnic_go_trans : 1000:53:1\nvnic_fw_trans : 1000:54:2\n"));
        assertTrue(out.contains("vnic_go_trans : Translation entity not created for vnic 1000:18:2"));
        // An unknown VM key yields only the does-not-exist message.
        new PrintVnicTransMK(state()).doWork(new String[] {"-cid", "1000", "-mk", "1000:1:99"});
        assertEquals("VM 1000:1:99 does not exist", output().trim());
        // a VNIC key: VNIC is one of the types the network-interface meta type stands for
        new PrintVnicTransMK(state()).doWork(new String[] {"-cid", "1000", "-mk", new ModelKey(1000, ObjectType.VNIC.getNumber(), 1).getKey()});
        assertEquals("vnic_go_trans : 1000:53:1\nvnic_fw_trans : 1000:54:2", output().trim());
    }

    @Test
    public void resetClearsRulesOnlyInDoOpMode() throws Exception {
        // Without -m doOp the command only reports the VM it would reset, and the stored rule
        // 1000:110:9 stays in place.
        new VMRuntimeFWInfoReset(state()).doWork(new String[] {"-cid", "1000"});
        assertTrue(output().contains("Reset Fwinfo in vm: 1000:1:5"));
        assertTrue(rules().contains("1000:110:9"));
        // In doOp mode, here with parallel execution, the rule set is actually cleared in the
        // store.
        new VMRuntimeFWInfoReset(state()).doWork(new String[] {"-cid", "1000", "-m", "doOp", "-ex", "parallel"});
        assertTrue(output().contains("Execution Mode: parallel"));
        assertTrue(rules().isEmpty());
    }

    /**
     * Reads the latest _runtime version of VM 1000:1:5, using Long.MAX_VALUE as the time bound,
     * and returns its source rule set.
     */
    private static java.util.Set<String> rules() throws Exception {
        VirtualMachineRuntime rt = ConfigStoreUtils.<VirtualMachineRuntime>retrieveObjectAsync(store(),
                new ModelKey(1000, 1, 5), "_runtime", VirtualMachineRuntime.class, Long.MAX_VALUE).get();
        return rt.getFirewallInfo().getSrcRuleSetSet();
    }

    @Test
    public void triggerFullRunUploadsOneTriggerPerModelKeyToLocalKafka() throws Exception {
        // Runs only as the root user because it writes a properties file into a fixed platform
        // directory; for any other user JUnit skips the test.
        org.junit.Assume.assumeTrue("writes a platform path", "root".equals(System.getProperty("user.name")));
        com.pelvanix.tools.NodeFiles.write(new java.io.File("/home/ubuntu/build-target/server-config-mgmt/common.properties"), "topic3_partitions_per_node_single=4\n");
        try (com.pelvanix.tools.LocalKafka kafka = new com.pelvanix.tools.LocalKafka(tmp.newFolder(), 9092)) {
            // The key list names 1000:8:1 twice, yet two triggers are produced, so duplicate keys
            // yield one trigger each.
            new TriggerFullRun(state()).doWork(new String[] {"-cid", "1000", "-mk", "1000:8:1,1000:8:2,1000:8:1", "-trp", "P"});
            assertTrue(output().contains("Produced :2 full run sdms for customerId: 1000"));
            com.pelvanix.model.protobufs.SelfDescribingMessageDO saas =
                    com.pelvanix.model.protobufs.SelfDescribingMessageDO.parseFrom(kafka.read("topic3").get(0));
            // A sorted set makes the comparison independent of the order of the payload messages.
            java.util.Set<String> keys = new java.util.TreeSet<>();
            saas.getPayloadMessagesList().forEach(m -> keys.add(m.getType() + " " + m.getHashKey()));
            assertEquals("[com.pelvanix.statefulprocessor.fullrun.trigger#P 1000:8:1, com.pelvanix.statefulprocessor.fullrun.trigger#P 1000:8:2]",
                    keys.toString());
        } finally {
            // Removes the written properties file even when an assertion fails.
            com.pelvanix.tools.NodeFiles.removeAll();
        }
    }
}
