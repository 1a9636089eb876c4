// Stand-in for the platform's com.pelvanix.ipfix.sources.NfcapdWriter: writes flow records as an uncompressed nfcapd file (layout version 1), rewriting addresses and times.
package com.pelvanix.ipfix.sources;

import com.pelvanix.model.core.utils.IpAddressUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NfcapdWriter {
    private final String file;
    private final List<List<NfcapdCommon.CommonData>> data;
    private final Map<String, List<String>> ipMap;
    private RandomAccessFile out;
    private long statPosition;
    private ByteBuffer block;
    private int blockRecords;
    private int recordStart;
    private int blocks;
    // numflows, numbytes, numpackets, then flows, bytes and packets each by tcp, udp, icmp, other
    private final long[] stats = new long[15];
    private long firstSeen = Long.MAX_VALUE;
    private long lastSeen = -1;

    /** ipMap: each address to rewrite, with its new address for every copy index. */
    public NfcapdWriter(String file, List<List<NfcapdCommon.CommonData>> data, Map<String, List<String>> ipMap) {
        this.file = file;
        this.data = data;
        this.ipMap = ipMap;
    }

    public void initialize() throws IOException {
        out = new RandomAccessFile(file, "rw");
        out.setLength(0);
    }

    /** The file holds the block of extension maps and exporters, then every data block scale times (teardown writes the count of non-empty ones). */
    public void writeFileHeader(int scale) throws IOException {
        ByteBuffer header = buffer(NfcapdCommon.FILE_HEADER_SIZE);
        header.putShort((short) NfcapdCommon.MAGIC).putShort((short) NfcapdCommon.LAYOUT_VERSION_1).putInt(0);
        header.putInt(1 + scale * data.size()).put("none".getBytes(StandardCharsets.US_ASCII));
        out.write(header.array());
    }

    /** Room for the stat record, filled in by teardown. */
    public void writeStatHeader() throws IOException {
        statPosition = out.getFilePointer();
        out.write(new byte[NfcapdCommon.STAT_RECORD_SIZE]);
    }

    /** One block with an exporter record for each exporter and the extension map of each map id that the records use. */
    public void writeExtensionsAndExporters() throws IOException {
        Map<Integer, NfcapdCommon.CommonData> maps = new LinkedHashMap<>();
        Map<Integer, NfcapdCommon.CommonData> exporters = new LinkedHashMap<>();
        for (List<NfcapdCommon.CommonData> records : data) {
            for (NfcapdCommon.CommonData cd : records) {
                maps.putIfAbsent(cd.ext_map, cd);
                if (cd.exporterIp != 0) {
                    exporters.putIfAbsent(cd.exporter_sysid, cd);
                }
            }
        }
        writeBlockHeader(maps.size() + exporters.size());
        for (NfcapdCommon.CommonData cd : exporters.values()) {
            ensure(NfcapdCommon.EXPORTER_INFO_RECORD_SIZE);
            block.putShort((short) NfcapdCommon.EXPORTER_INFO_RECORD_TYPE).putShort((short) NfcapdCommon.EXPORTER_INFO_RECORD_SIZE);
            // version, then ip_addr_t with the IPv4 address in its third 32-bit word, sa_family AF_INET, sysid, id
            block.putInt(cd.nfversion).putLong(0).putInt(cd.exporterIp).putInt(0);
            block.putShort((short) 2).putShort((short) cd.exporter_sysid).putInt(0);
            blockRecords++;
        }
        for (NfcapdCommon.CommonData cd : maps.values()) {
            int size = (8 + 2 * (cd.extensions.length + 1) + 3) & ~3;
            ensure(size);
            int start = block.position();
            block.putShort((short) NfcapdCommon.EXTENSION_MAP_TYPE).putShort((short) size);
            block.putShort((short) cd.ext_map).putShort((short) cd.extensionData.length);
            for (int ext : cd.extensions) {
                block.putShort((short) ext);
            }
            block.position(start + size);
            blockRecords++;
        }
    }

    /** Ends the current block and starts one for the next records (expected: the number of them). */
    public void writeBlockHeader(int expected) throws IOException {
        flushBlock();
        block = buffer(Math.max(1024, expected * 64));
        blockRecords = 0;
    }

    public void writeRecordHeader() {
        ensure(4);
        recordStart = block.position();
        block.putShort((short) NfcapdCommon.COMMON_RECORD_TYPE).putShort((short) 0);
    }

    /** The record with its addresses rewritten for copyIndex (those in the IP map) and its times moved by offsetSeconds. */
    public void writeRecord(NfcapdCommon.CommonData record, int copyIndex, long offsetSeconds) {
        int flags = record.flags & ~NfcapdCommon.FLAG_IPV6_ADDR;
        flags |= (record.packets >>> 32) != 0 ? NfcapdCommon.FLAG_PKG_64 : 0;
        flags |= (record.bytes >>> 32) != 0 ? NfcapdCommon.FLAG_BYTES_64 : 0;
        long first = record.first + offsetSeconds;
        long last = record.last + offsetSeconds;
        ensure(NfcapdCommon.COMMON_RECORD_HEADER_SIZE + 24 + record.extensionData.length);
        block.put((byte) flags).put((byte) record.nfversion).putShort((short) record.ext_map);
        block.putShort((short) record.msec_first).putShort((short) record.msec_last).putInt((int) first).putInt((int) last);
        block.put((byte) record.fwd_status).put(record.tcp_flags).put(record.prot).put((byte) record.tos);
        block.putShort((short) record.srcport).putShort((short) record.dstport);
        block.putShort((short) record.exporter_sysid).putShort((short) record.reserved);
        block.putInt(rewrite(record.srcaddr, copyIndex)).putInt(rewrite(record.dstaddr, copyIndex));
        if ((flags & NfcapdCommon.FLAG_PKG_64) != 0) {
            block.putLong(record.packets);
        } else {
            block.putInt((int) record.packets);
        }
        if ((flags & NfcapdCommon.FLAG_BYTES_64) != 0) {
            block.putLong(record.bytes);
        } else {
            block.putInt((int) record.bytes);
        }
        block.put(record.extensionData);
        block.putShort(recordStart + 2, (short) (block.position() - recordStart));
        blockRecords++;

        int proto = record.prot == 6 ? 0 : record.prot == 17 ? 1 : record.prot == 1 || record.prot == 58 ? 2 : 3;
        stats[0]++;
        stats[1] += record.bytes;
        stats[2] += record.packets;
        stats[3 + proto]++;
        stats[7 + proto] += record.bytes;
        stats[11 + proto] += record.packets;
        firstSeen = Math.min(firstSeen, first * 1000 + record.msec_first);
        lastSeen = Math.max(lastSeen, last * 1000 + record.msec_last);
    }

    /** Writes the last block and the stat record, and closes the file. */
    public void teardown() throws IOException {
        flushBlock();
        ByteBuffer stat = buffer(NfcapdCommon.STAT_RECORD_SIZE);
        for (long value : stats) {
            stat.putLong(value);
        }
        if (stats[0] > 0) {
            stat.putInt((int) (firstSeen / 1000)).putInt((int) (lastSeen / 1000));
            stat.putShort((short) (firstSeen % 1000)).putShort((short) (lastSeen % 1000));
        }
        out.seek(statPosition);
        out.write(stat.array());
        out.seek(8);
        out.write(buffer(4).putInt(blocks).array());
        out.close();
    }

    private int rewrite(int ip, int copyIndex) {
        List<String> ips = ipMap.get(IpAddressUtils.intToIp(ip));
        return ips == null ? ip : IpAddressUtils.ipToInt(ips.get(copyIndex));
    }

    private void flushBlock() throws IOException {
        if (block == null || blockRecords == 0) {
            return;
        }
        blocks++;
        ByteBuffer header = buffer(NfcapdCommon.BLOCK_HEADER_SIZE);
        header.putInt(blockRecords).putInt(block.position()).putShort((short) NfcapdCommon.DATA_BLOCK_TYPE_2).putShort((short) 0);
        out.write(header.array());
        out.write(block.array(), 0, block.position());
        block = null;
    }

    private void ensure(int bytes) {
        if (block.remaining() < bytes) {
            ByteBuffer bigger = buffer(Math.max(block.capacity() * 2, block.position() + bytes));
            bigger.put(block.array(), 0, block.position());
            block = bigger;
        }
    }

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }
}
