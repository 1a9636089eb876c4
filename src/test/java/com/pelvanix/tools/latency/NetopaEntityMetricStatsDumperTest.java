/*
 * Writes two stats files of length-delimited report protobufs into a fresh folder. It then runs
 * NetopaEntityMetricStatsDumper and the AnalyzeLatencyRawData command over that folder with a time
 * window and a host filter. Both tests share the inputDir fixture, whose second file lies outside
 * the window. The checks read the resulting table rows, each made of an average, a maximum and a
 * minimum column and a bracketed host, source and destination key.
 */
package com.pelvanix.tools.latency;

import static org.junit.Assert.assertTrue;

import com.pelvanix.latency.End2endEntry;
import com.pelvanix.latency.End2endInfo;
import com.pelvanix.latency.NSXTMessage;
import com.pelvanix.latency.NetopaDataSource;
import com.pelvanix.latency.NetopaStatsDataMsg;
import com.pelvanix.latency.NetopaStatsReportMsg;
import com.pelvanix.latency.VrniNetopaStatsReportMsg;

import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.collector.AnalyzeLatencyRawData;
import com.pelvanix.tools.commands.framework.CommandState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NetopaEntityMetricStatsDumperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds one PNIC-to-VNIC end-to-end entry between the fixed checkpoints p1 and v1, with the
     * given average, maximum and minimum latencies.
     */
    private static End2endEntry e2e(long avg, long max, long min) {
        return End2endEntry.newBuilder().setDirection(End2endEntry.DirectionType.FROM_PNIC_VNIC)
                .setPreChkPointID("p1").setCurChkPointID("v1").setLatencyAverage(avg).setLatencyMax(max).setLatencyMin(min).build();
    }

    /**
     * Wraps the serialized value under the given data type in a report tagged with the data
     * source; every report uses the same host id.
     */
    private static VrniNetopaStatsReportMsg report(NetopaDataSource source, NetopaStatsDataMsg.DataType type,
            com.google.protobuf.Message value) {
        return VrniNetopaStatsReportMsg.newBuilder().setDataSource(source).setMsg(NetopaStatsReportMsg.newBuilder()
                .setHostId("167772161").addDataMsg(NetopaStatsDataMsg.newBuilder().setKey(type)
                        .setValue(value.toByteString()))).build();
    }

    /** Two stats files, the second outside the window 201905110000 to 201905110100. */
    private static File inputDir() throws Exception {
        // the file time is the first run of twelve digits in the whole path, so the folder has none
        File dir = new File(System.getProperty("java.io.tmpdir"), "netopa-in-" + ProcessHandle.current().pid());
        dir.mkdirs();
        dir.deleteOnExit();
        // The time 201905110005 falls inside the tested window. This file holds an NSXV end-to-end
        // report with two entries and an NSXT tunnel report with one tunnel that has two status
        // latencies.
        try (OutputStream out = new FileOutputStream(new File(dir, "stats-201905110005.bin"))) {
            report(NetopaDataSource.NSXV, NetopaStatsDataMsg.DataType.STATS_REPORT_END2END_LATENCY,
                    End2endInfo.newBuilder().addEntries(e2e(10, 15, 5)).addEntries(e2e(20, 30, 8)).build()).writeDelimitedTo(out);
            report(NetopaDataSource.NSXT, NetopaStatsDataMsg.DataType.STATS_REPORT_TUNNEL_LATENCY,
                    NSXTMessage.TunnelInfoMsg.newBuilder().addEntry(NSXTMessage.TunnelEntryMsg.newBuilder()
                            .setTunnelSrcid("t1").setTunnelEndid("t2")
                            .addStatus(NSXTMessage.TunnelStatusMsg.newBuilder().setLatency(4))
                            .addStatus(NSXTMessage.TunnelStatusMsg.newBuilder().setLatency(6))).build()).writeDelimitedTo(out);
        }
        // This file's time falls on the next day, outside the window, so its 99 latencies must not
        // appear in any output.
        try (OutputStream out = new FileOutputStream(new File(dir, "stats-201905120000.bin"))) {
            report(NetopaDataSource.NSXV, NetopaStatsDataMsg.DataType.STATS_REPORT_END2END_LATENCY,
                    End2endInfo.newBuilder().addEntries(e2e(99, 99, 99)).build()).writeDelimitedTo(out);
        }
        // deleteOnExit deletes in the reverse order of registration, so these files go before the
        // folder, which was registered first and must be empty to be deleted.
        for (File f : dir.listFiles()) {
            f.deleteOnExit();
        }
        return dir;
    }

    @Test
    public void averagesTheHostsLatenciesOfFilesInTheWindow() throws Exception {
        File dir = inputDir();
        File dest = tmp.newFile("out.txt");

        // The arguments are the input folder, the output file, the host filter, and the window's
        // start and end times.
        NetopaEntityMetricStatsDumper.main(new String[] {dir.getPath(), dest.getPath(), "10.0.0.1", "201905110000", "201905110100"});

        String out = new String(Files.readAllBytes(dest.toPath()));
        // Worked from the two PNIC-VNIC entries: averages 10 and 20 give 15, maxima 15 and 30 give
        // 30, minima 5 and 8 give 5.
        assertTrue(out, out.contains("|         15         |         30         |         5          |[10.0.0.1]-[v1]-[p1]\n"));
        // The tunnel statuses 4 and 6 give an average of 5, a maximum of 6 and a minimum of 4,
        // keyed by the tunnel's source and end ids.
        assertTrue(out, out.contains("|         5          |         6          |         4          |[10.0.0.1]-[t1]-[t2]\n"));
        // the file of the next day is outside the window, and no VNIC-VNIC entry was read
        assertTrue(out, !out.contains("99") && out.indexOf("No Stats available") > out.indexOf("VNIC - VNIC STATS"));
    }

    @Test
    public void latencyCommandReportsTheChosenMetricsOfTheFilteredHost() throws Exception {
        File dir = inputDir();
        // System.out is swapped for a buffer to capture the command's printout, and it is restored
        // in the finally block so that a failure cannot leave later tests writing into the buffer.
        PrintStream stdout = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            // The command runs on an in-memory config store, and -met PNIC_VNIC limits the report
            // to that metric, which is why the tunnel row must be absent.
            new AnalyzeLatencyRawData(new CommandState(ConfigStoreFactory.getInstance()
                    .getOrCreateStore(ConfigStoreFactory.StoreType.MEMORY))).doWork(new String[] {"-netopaDir",
                    dir.getPath(), "-st", "201905110000", "-et", "201905110100", "-f", "10.0.0.1", "-met", "PNIC_VNIC"});
        } finally {
            System.setOut(stdout);
        }
        String out = captured.toString();
        assertTrue(out, out.contains("[10.0.0.1]-[v1]-[p1]") && !out.contains("[t1]-[t2]") && !out.contains("99"));
    }
}
