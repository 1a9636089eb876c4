/*
 * Writes FlowInfo records as length-delimited protobuf files under a protos folder, then runs
 * FlowProcessorProfiler over that base path with a collector config. It reads back the SDM files
 * written next to the config. Active flows and flows with an INACTIVE trigger go to separate
 * files, and a run without -colCfg must exit with the usage text.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvanix.model.flow.base.FlowInfo;
import com.pelvanix.model.flow.base.FlowKeyTuple;
import com.pelvanix.model.flow.base.Trigger;
import com.pelvanix.model.flow.base.TriggerType;
import com.pelvanix.model.protobufs.Protocol;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;

public class FlowProcessorProfilerTest extends ToolTestBase {
    private void protos(String name, FlowInfo... flows) throws Exception {
        new File(path(name)).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path(name))) {
            for (FlowInfo flow : flows) {
                flow.writeDelimitedTo(out);
            }
        }
    }

    private static FlowInfo.Builder flow(int src) {
        return FlowInfo.newBuilder().setKeyTuple(FlowKeyTuple.newBuilder().setSrcIP(src).setDstIP(0x0a000009)
                .setDstPortStart(443).setDstPortEnd(443).setProtocol(Protocol.TCP).setIpDomain(1));
    }

    @Test
    public void turnsEachFlowRecordOfTheProtosFilesIntoAFlowSdm() throws Exception {
        protos("vds/protos/nfcapd.202512161600.protos", flow(0x0a000001).build(),
                flow(0x0a000002).setTrigger(Trigger.newBuilder().setType(TriggerType.INACTIVE).setTs(5)).build());
        protos("vds/protos/nfcapd.202512161605.protos", flow(0x0a000003).build());
        // This file lacks the .protos ending, and its flow must not appear in the output.
        protos("vds/protos/nfcapd.202512161610", flow(0x0a000004).build());
        String cfg = file("col/CollectorConfiguration.config", "");
        Object[] run = exec(path("store.json"), FlowProcessorProfiler.class, "-basePath", path("vds"), "-colCfg", cfg);
        assertEquals((String) run[1], 0, run[0]);
        assertTrue((String) run[1], ((String) run[1]).contains("ALL DONE"));
        String active = read("col/com.pelvanix.model.vmware.vds.flow.config.sdm");
        // Splitting on the type marker yields one more piece than there are records. Flows 1 and 3
        // are active, and they keep the order of their files.
        assertEquals(2, active.split("type: \"com.pelvanix.model.vmware.vds.flow.config\"").length - 1);
        assertTrue(active, active.contains("timestamp: 1765900800000") && active.contains("hashKey: \"0a0000010a000009\"")
                && active.indexOf("0a0000010a000009") < active.indexOf("0a0000030a000009") && !active.contains("0a000004"));
        assertTrue(read("col/com.pelvanix.model.vmware.vds.inactiveflow.config.sdm").contains("hashKey: \"0a0000020a000009\""));

        run = exec(path("store.json"), FlowProcessorProfiler.class, "-basePath", path("vds"));
        assertEquals(1, run[0]);
        assertTrue((String) run[1], ((String) run[1]).contains("usage: FlowConfigProfiler"));
    }
}
