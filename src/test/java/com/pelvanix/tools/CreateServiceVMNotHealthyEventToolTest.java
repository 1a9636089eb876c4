/*
 * Runs CreateServiceVMNotHealthyEventTool against a store holding one powered-off service VM and
 * checks which events it stores. A not-powered-on event is stored unless customer 1000's keyValues
 * disable that event type, and a threshold event is stored for a usage type unless the tool runs
 * with printOnly.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CreateServiceVMNotHealthyEventToolTest extends ToolTestBase {
    /** Service VM svm-7, powered off; keyValues of customer 1000 as given. */
    private String store(String keyValues) throws Exception {
        // Canonical VM object, escaped into the version's string value when the store is written.
        String vm = "{\"@class\": \"com.pelvanix.model.core.VirtualMachineData\", \"modelKey\": \"1000:1:7\", \"name\": \"svm-7\", \"powerState\": \"poweredOff\"}";
        return file("store.json", "{\"customers\": {\"1000\": {\"name\": \"acme\"}}, \"keyValues\": {\"1000\": {" + keyValues + "}}, "
                + "\"entities\": {\"1000:1:7\": {\"_canonical\": [{\"timestamp\": 0, \"value\": \"" + vm.replace("\"", "\\\"") + "\"}]}}}");
    }

    @Test
    public void storesTheNotPoweredOnEventUnlessItsTypeIsDisabled() throws Exception {
        Object[] r = exec(store(""), CreateServiceVMNotHealthyEventTool.class, "doOp", "1000:1:7", "5000", "NotPoweredOn");
        assertEquals((String) r[1], 0, r[0]);
        assertTrue(read("store.json"), read("store.json").contains("\"1000:87:1\"") && read("store.json").contains("poweredOff"));
        // With the admin state key set to DISABLED, the same run stores no 1000:87 entity.
        exec(store("\"eventTypeState.adminState.ServiceVMNotPoweredOnEvent\": \"DISABLED\""), CreateServiceVMNotHealthyEventTool.class,
                "doOp", "1000:1:7", "5000", "NotPoweredOn");
        assertFalse(read("store.json").contains("\"1000:87:"));
    }

    @Test
    public void storesTheThresholdEventOfTheUsageTypeUnlessPrintOnly() throws Exception {
        Object[] r = exec(store(""), CreateServiceVMNotHealthyEventTool.class,
                "doOp", "1000:1:7", "5000", "HighMemoryUsage", "95.5", "80");
        assertTrue((String) r[1], ((String) r[1]).contains("Creating ServiceVMNotHealthyEvent for 1000:1:7 and metric mem.usage.absolute.average.percent"));
        // HighMemoryUsage maps to the memory usage metric, and 95.5 is stored with six decimals as
        // 95.500000 under 1000:86:1.
        assertTrue(read("store.json").contains("\"1000:86:1\"") && read("store.json").contains("95.500000"));
        exec(store(""), CreateServiceVMNotHealthyEventTool.class, "printOnly", "1000:1:7", "5000", "HighDiskUsage");
        assertFalse(read("store.json").contains("\"1000:85:"));
        // doOp with no VM or event type exits with -1, seen here as 255.
        assertEquals(-1 & 0xff, exec(store(""), CreateServiceVMNotHealthyEventTool.class, "doOp")[0]);
    }
}
