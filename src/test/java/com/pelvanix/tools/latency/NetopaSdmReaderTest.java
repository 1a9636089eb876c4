/*
 * Writes text dumps of SelfDescribingMessageDO records, each carrying one serialized
 * PerformanceMetricBatch, and compares NetopaSdmReader's output file with the exact expected text.
 * One test mixes a known latency type with an unknown one. The other ends the dump without a
 * trailing newline after its last record.
 */
package com.pelvanix.tools.latency;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.TextFormat;
import com.pelvanix.model.protobufs.ManagedObjectReferenceDO;
import com.pelvanix.model.protobufs.PerformanceMetric;
import com.pelvanix.model.protobufs.PerformanceMetricBatch;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.protobufs.TimeSeries;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NetopaSdmReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns one record in protobuf text format plus a newline. Its batch names manager m1 of
     * type NSX and a HOST reference with the given value, and holds one latency metric with a
     * single point, timestamp 1000 and value 42.
     */
    private static String sdm(String type, String host) {
        PerformanceMetricBatch batch = PerformanceMetricBatch.newBuilder().setManagerId("m1").setManagerType("NSX")
                .setMor(ManagedObjectReferenceDO.newBuilder().setType("HOST").setVal(host))
                .addPerformanceMetrics(PerformanceMetric.newBuilder().setMetricName("latency")
                        .addTimeSeries(TimeSeries.newBuilder().setTimestamp(1000).setLongValue(42))).build();
        return TextFormat.printToString(SelfDescribingMessageDO.newBuilder().setType(type)
                .addPayloads(batch.toByteString()).build()) + "\n";
    }

    @Test
    public void listsTheLatencyBatchesOfKnownTypesOnly() throws Exception {
        File dump = tmp.newFile("dump.txt");
        // The second record has another type and host-2, so only host-1 may appear in the output.
        Files.write(dump.toPath(), (sdm("com.pelvanix.model.vmware.netopa.pniclatency.metric", "host-1")
                + sdm("com.pelvanix.model.other.metric", "host-2")).getBytes());
        // The output file is only named here, not created, so the reader has to create it itself.
        File dest = new File(tmp.getRoot(), "out.txt");

        NetopaSdmReader.main(new String[] {dump.getPath(), dest.getPath()});

        // The expected text starts with a newline, lists the batch as name:value lines and ends
        // with the separator line, with no newline after it.
        assertEquals("\nManagerId:m1\nManagerType:NSX\nMorType:HOST\nMorValue:host-1\nlatency:\ntimestamp:1000\nValue:42\n"
                + "===================================", new String(Files.readAllBytes(dest.toPath())));
    }

    @Test
    public void listsTheLastSdmWithoutATrailingBlankLine() throws Exception {
        File dump = tmp.newFile("dump.txt");
        // trim removes the trailing newline, so the dump ends right after the record's closing
        // brace.
        Files.write(dump.toPath(), sdm("com.pelvanix.model.vmware.netopa.pniclatency.metric", "host-1").trim().getBytes());
        File dest = new File(tmp.getRoot(), "out.txt");

        NetopaSdmReader.main(new String[] {dump.getPath(), dest.getPath()});

        assertEquals("\nManagerId:m1\nManagerType:NSX\nMorType:HOST\nMorValue:host-1\nlatency:\ntimestamp:1000\nValue:42\n"
                + "===================================", new String(Files.readAllBytes(dest.toPath())));
    }
}
