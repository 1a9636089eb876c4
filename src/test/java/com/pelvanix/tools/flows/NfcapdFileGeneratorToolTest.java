/*
 * Tests the nfcapd writer, the reader and the file generator tool by round-tripping records. rec
 * builds one flow record, and write drives NfcapdWriter through the fixed order of file header,
 * stat header, extensions, then one block per copy. records reads a file back until getNextRecord
 * returns null. The generator test checks the tool's summary, the number of files and records it
 * writes, their time shift and the private addresses it rewrites; the format test checks wide
 * counters, the extension data and the rejection of a text file.
 */
package com.pelvanix.tools.flows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvanix.ipfix.sources.NfcapdCommon;
import com.pelvanix.ipfix.sources.NfcapdReader;
import com.pelvanix.ipfix.sources.NfcapdWriter;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.tools.ToolTestBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.junit.Test;

public class NfcapdFileGeneratorToolTest extends ToolTestBase {
    private static final long CAPTURE = 1765900800L; // 2025-12-16 16:00 UTC, the time in the input file's name

    /**
     * All records share the ports, the flags 0x1b (27), a 30-second duration from CAPTURE and one
     * extension with its four data bytes; only the addresses, protocol and counters vary.
     */
    private static NfcapdCommon.CommonData rec(String src, String dst, int prot, long packets, long bytes) {
        NfcapdCommon.CommonData c = new NfcapdCommon.CommonData();
        c.srcaddr = IpAddressUtils.ipToInt(src);
        c.dstaddr = IpAddressUtils.ipToInt(dst);
        c.srcport = 40000;
        c.dstport = 443;
        c.prot = (byte) prot;
        c.tcp_flags = 0x1b;
        c.packets = packets;
        c.bytes = bytes;
        c.first = CAPTURE;
        c.last = CAPTURE + 30;
        c.ext_map = 1;
        c.extensions = new int[] {4};
        c.extensionData = new byte[] {3, 0, 5, 0};
        return c;
    }

    /**
     * Each copy is written as its own block of all the records. The copy index i is passed to
     * writeRecord so that an address in ipMap is written as the i-th entry of its list.
     */
    private static void write(String file, List<NfcapdCommon.CommonData> records, Map<String, List<String>> ipMap, int copies) throws IOException {
        NfcapdWriter writer = new NfcapdWriter(file, Collections.singletonList(records), ipMap);
        writer.initialize();
        writer.writeFileHeader(copies);
        writer.writeStatHeader();
        writer.writeExtensionsAndExporters();
        for (int i = 0; i < copies; i++) {
            writer.writeBlockHeader(records.size());
            for (NfcapdCommon.CommonData record : records) {
                writer.writeRecordHeader();
                writer.writeRecord(record, i, 0);
            }
        }
        writer.teardown();
    }

    private static List<NfcapdCommon.CommonData> records(String file) throws IOException {
        NfcapdReader reader = new NfcapdReader(file, 5120, true);
        List<NfcapdCommon.CommonData> records = new ArrayList<>();
        for (NfcapdCommon.CommonData cd; (cd = reader.getNextRecord()) != null; ) {
            records.add(cd);
        }
        return records;
    }

    @Test
    public void writesScaledCopiesWithRewrittenPrivateIpsAndShiftedTimes() throws Exception {
        List<NfcapdCommon.CommonData> records = new ArrayList<>();
        for (int i = 0; i < 1003; i++) {
            records.add(rec("10.2.0." + (1 + i % 2), "52.1.1.1", 6, 4, 400 + 40 * (i % 2)));
        }
        new File(path("out")).mkdirs();
        write(path("nfcapd.202512161600"), records, Collections.emptyMap(), 1);

        // The tool takes the input file, the output directory with a trailing slash, and the two
        // numbers "2" and "0".
        Object[] run = exec(path("store.json"), NfcapdFileGeneratorTool.class, path("nfcapd.202512161600"), path("out") + "/", "2", "0");
        String out = (String) run[1];
        assertEquals(out, 0, run[0]);
        // The average is 421240 bytes over 4012 packets, 104.99, reported as 104. The two source
        // addresses give 2 five-tuples.
        assertTrue(out, out.contains("TCP Flag: 27, Number of flow records: 1003, Avg Packet Size: 104,"));
        assertTrue(out, out.contains("Number of fivetuples = 2"));
        String[] files = new File(path("out")).list();
        Arrays.sort(files);
        assertEquals(2, files.length);
        // The second file holds two copies of all 1003 records; its name is 5 minutes after the time they are shifted to.
        List<NfcapdCommon.CommonData> copies = records(path("out/" + files[1]));
        assertEquals(2006, copies.size());
        long shiftedTo = DateTimeFormat.forPattern("yyyyMMddHHmm").withZone(DateTimeZone.UTC)
                .parseMillis(files[1].substring(7)) / 1000 - 300;
        assertEquals(shiftedTo, copies.get(0).first);
        assertEquals("10.100.0.1 10.101.0.2 52.1.1.1", IpAddressUtils.intToIp(copies.get(0).srcaddr) + " "
                + IpAddressUtils.intToIp(copies.get(1004).srcaddr) + " " + IpAddressUtils.intToIp(copies.get(1004).dstaddr));
        assertEquals(1003, records(path("out/" + files[0])).size());

        // Given only the input file, the tool prints its usage and still exits with status 0.
        run = exec(path("store.json"), NfcapdFileGeneratorTool.class, path("nfcapd.202512161600"));
        assertEquals(0, run[0]);
        assertTrue((String) run[1], ((String) run[1]).contains("Usage: java -cp tools.jar com.pelvanix.tools.flows.NfcapdFileGeneratorTool"));
    }

    @Test
    public void readerAndWriterKeepTheRecordFormat() throws Exception {
        // Copy index picks the rewritten address; counters above 32 bits are written and read as 64-bit values.
        write(path("nfcapd.1"), Arrays.asList(rec("10.0.0.1", "8.8.8.8", 17, 5L << 32, 7L << 33)),
                Collections.singletonMap("10.0.0.1", Arrays.asList("10.100.0.1", "10.101.0.1")), 2);
        List<NfcapdCommon.CommonData> back = records(path("nfcapd.1"));
        assertEquals(2, back.size());
        NfcapdCommon.CommonData second = back.get(1);
        assertEquals("10.101.0.1 8.8.8.8 17 40000 443", IpAddressUtils.intToIp(second.srcaddr) + " "
                + IpAddressUtils.intToIp(second.dstaddr) + " " + second.prot + " " + second.srcport + " " + second.dstport);
        assertEquals(5L << 32, second.packets);
        assertEquals(7L << 33, second.bytes);
        assertEquals("[4] [3, 0, 5, 0]", Arrays.toString(second.extensions) + " " + Arrays.toString(second.extensionData));

        // Twenty lines of text are enough for the reader to look for a file header and reject the
        // file in its constructor.
        file("nfcapd.2", String.join("", Collections.nCopies(20, "not an nfcapd file\n")));
        try {
            new NfcapdReader(path("nfcapd.2"), 5120, true);
            fail("a text file was read as an nfcapd file");
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("Not an nfcapd file"));
        }
    }
}
