/*
 * Builds a JSON config store with a switch port, its device, a host PNIC, a VTEP and a VM whose
 * vnic path crosses the port. It runs the two packet-drop tools on that store and checks their
 * messages and the event entities they add. Helpers write each entity history as one version at
 * timestamp 0, canonical objects as escaped JSON strings and denormalized ones as base64 protobuf
 * bytes.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.Message;
import com.pelvanix.model.denormalized.ReferenceDO;
import com.pelvanix.model.denormalized.VirtualMachineDataDO;
import com.pelvanix.model.denormalized.VnicDO;

import java.util.Base64;

import org.junit.Test;

public class CreatePacketDropEventToolsTest extends ToolTestBase {
    /**
     * Escapes only double quotes so a JSON object can travel as a string value; backslashes are
     * not escaped, so values must not contain them.
     */
    private static String version(String property, String value) {
        return "\"" + property + "\": [{\"timestamp\": 0, \"value\": \"" + value.replace("\"", "\\\"") + "\"}]";
    }

    /**
     * The modelKey repeats the key, and fields must be a JSON fragment that can follow a comma.
     */
    private static String entity(String key, String cls, String fields) {
        return "\"" + key + "\": {" + version("_canonical", "{\"@class\": \"com.pelvanix.model." + cls + "\", \"modelKey\": \""
                + key + "\", " + fields + "}") + "}";
    }

    private static String ref(String key, String name) {
        return "{\"modelKey\": \"" + key + "\", \"name\": \"" + name + "\"}";
    }

    private static ReferenceDO refDO(String key, String name) {
        return ReferenceDO.newBuilder().setModelKey(key).setName(name).build();
    }

    private static String denorm(String key, String canonicalFields, Message m) {
        return "\"" + key + "\": {" + version("_canonical", "{" + canonicalFields + "}") + ", "
                + version("_denorm", Base64.getEncoder().encodeToString(m.toByteArray())) + "}";
    }

    /** Port eth1 (on switch leaf-5) on the path of VM web-1's vnic, with PNIC vmnic0 and VTEP vmk1 on host esx-1. */
    private String store() throws Exception {
        // The vnic's denormalized form lists vmnic0 and vmk1 on its path while its canonical form
        // lists only eth1, so the PNIC and VTEP propagation expected below can come only from
        // _denorm.
        return file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}}, \"searchIndex\": {\"1000\": {\"1000:1:1\": 0}}, \"entities\": {"
                + entity("1000:19:1", "core.SwitchPort", "\"name\": \"eth1\", \"switchPortType\": \"STATIC\", \"device\": " + ref("1000:11:5", "leaf-5")) + ","
                + entity("1000:19:2", "core.SwitchPort", "\"name\": \"vmnic0\", \"switchPortType\": \"PNIC\", \"device\": " + ref("1000:37:1", "esx-1")) + ","
                + entity("1000:11:5", "core.SwitchPort", "\"name\": \"leaf-5\"") + ","
                + entity("1000:17:1", "vmware.vcenter.core.Vmknic", "\"name\": \"vmk1\", \"server\": " + ref("1000:37:1", "esx-1")
                        + ", \"distributedVirtualPortgroup\": " + ref("1000:26:1", "pg-1")) + ","
                + entity("1000:26:1", "vmware.vcenter.core.DistributedVirtualPortgroupData", "\"name\": \"pg-1\", \"distributedVirtualSwitch\": " + ref("1000:25:1", "dvs-1")) + ","
                + denorm("1000:1:1", "\"name\": \"web-1\", \"vnics\": [" + ref("1000:18:1", "nic-1") + "]",
                        VirtualMachineDataDO.newBuilder().addVnics(refDO("1000:18:1", "nic-1")).build()) + ","
                + denorm("1000:18:1", "\"name\": \"nic-1\", \"pathSwitchPorts\": [" + ref("1000:19:1", "eth1") + "]",
                        VnicDO.newBuilder().addPathSwitchPorts(refDO("1000:19:1", "eth1")).addPathSwitchPorts(refDO("1000:19:2", "vmnic0"))
                                .addPathVTEPs(refDO("1000:17:1", "vmk1")).build())
                + "}}");
    }

    @Test
    public void propagatesThePortEventToDevicePnicAndVtep() throws Exception {
        Object[] r = exec(store(), CreatePacketDropEventTool.class, "1000:19:1", "2000", "1000", "net.packetDrop.ratio.compute.percent", "10.456", "5", "doOp");
        String out = (String) r[1];
        assertEquals(out, 0, r[0]);
        assertTrue(out, out.contains("Creating SwitchPortPacketDropEvent for eth1 with modelkey 1000:19:1")
                && out.contains("Propogating event to Device leaf-5 with modelkey 1000:11:5")
                && out.contains("Propagating Event to Pnic vmnic0 with modelkey 1000:19:2")
                && out.contains("Propagating Event to VTEP vmk1 with modelkey 1000:17:1"));
        String stored = read("store.json");
        // Four events are stored, with last key parts counting 1 to 4 across the run and the
        // middle part differing per event kind.
        String[] keys = {"1000:88:1", "1000:28:2", "1000:70:3", "1000:103:4"};
        for (String key : keys) {
            assertTrue(stored, stored.contains("\"" + key + "\""));
        }
        // dvs-1 is reachable only through the VTEP's portgroup; 10.456 is stored as 10.46, rounded
        // to two decimals inside the escaped event JSON.
        assertTrue(stored.contains("dvs-1") && stored.contains("\\\"observed\\\" : 10.46"));
    }

    @Test
    public void storesTheVmDeviceEventUnlessPrintOnly() throws Exception {
        String[] args = {"1000:19:1", "1000:1:1", "2000", "1000", "net.packetDrop.ratio.compute.percent", "40", "5", "printOnly"};
        Object[] r = exec(store(), CreatePacketDropEventForSpecificVMTool.class, args);
        assertTrue((String) r[1], ((String) r[1]).contains("Propogating event to Device web-1 with modelkey 1000:1:1"));
        // printOnly reports the event but stores no 1000:28 entity; store() rewrites the file
        // before each run, so the doOp run below starts again at id 1.
        assertFalse(read("store.json").contains("\"1000:28:"));
        args[7] = "doOp";
        exec(store(), CreatePacketDropEventForSpecificVMTool.class, args);
        assertTrue(read("store.json").contains("\"1000:28:1\""));
        // With no arguments the tool exits with -1, which arrives as -1 & 0xff, that is 255.
        assertEquals(-1 & 0xff, exec(store(), CreatePacketDropEventForSpecificVMTool.class)[0]);
    }
}
