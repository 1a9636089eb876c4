// Stand-in for the platform's com.pelvanix.ipfix.sources.NfcapdReader: reads the IPv4 flow records of uncompressed nfcapd files (layout version 1).
package com.pelvanix.ipfix.sources;

import com.pelvanix.ipfix.helpers.CifMapper;
import com.pelvanix.ipfix.helpers.IpDomainMapper;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

public class NfcapdReader {
    private final String file;
    private final boolean verify;
    private final DataInputStream in;
    private ByteOrder order = ByteOrder.LITTLE_ENDIAN;
    private final Map<Integer, int[]> extensionMaps = new HashMap<>();
    private final Map<Integer, Integer> exporters = new HashMap<>();
    private int blocksLeft;
    private ByteBuffer block;
    private int recordsLeft;

    /** bufferSize in KB; with verify, a block whose records do not fit its size fails the read, else the rest of it is skipped. */
    public NfcapdReader(String file, int bufferSize, boolean verify) throws IOException {
        this.file = file;
        this.verify = verify;
        this.in = new DataInputStream(new BufferedInputStream(new FileInputStream(file), bufferSize * 1024));
        ByteBuffer header = read(NfcapdCommon.FILE_HEADER_SIZE);
        if ((header.getShort(0) & 0xFFFF) == Short.reverseBytes((short) NfcapdCommon.MAGIC)) {
            order = ByteOrder.BIG_ENDIAN;
            header.order(order);
        }
        if ((header.getShort(0) & 0xFFFF) != NfcapdCommon.MAGIC || header.getShort(2) != NfcapdCommon.LAYOUT_VERSION_1) {
            close();
            throw new IOException("Not an nfcapd file of layout version 1: " + file);
        }
        if (header.getInt(4) != 0) {
            close();
            throw new IOException("Compressed or anonymized nfcapd files (flags " + header.getInt(4) + ") are not read: " + file);
        }
        blocksLeft = header.getInt(8);
        read(NfcapdCommon.STAT_RECORD_SIZE);
    }

    /** The next IPv4 flow record, null at the end of the file (which is then closed). IPv6 records are skipped. */
    public NfcapdCommon.CommonData getNextRecord() throws IOException {
        while (true) {
            while (recordsLeft == 0) {
                if (blocksLeft-- <= 0 || !nextBlock()) {
                    close();
                    return null;
                }
            }
            recordsLeft--;
            if (block.remaining() < 4 || (block.getShort(block.position() + 2) & 0xFFFF) < 4
                    || (block.getShort(block.position() + 2) & 0xFFFF) > block.remaining()) {
                if (verify) {
                    close();
                    throw new IOException("Corrupt data block in " + file);
                }
                recordsLeft = 0;
                continue;
            }
            int start = block.position();
            int type = block.getShort() & 0xFFFF;
            int size = block.getShort() & 0xFFFF;
            NfcapdCommon.CommonData cd = null;
            if (type == NfcapdCommon.EXTENSION_MAP_TYPE) {
                int id = block.getShort() & 0xFFFF;
                block.getShort();
                int[] ids = new int[(size - 8) / 2];
                int n = 0;
                for (int ext; n < ids.length && (ext = block.getShort() & 0xFFFF) != 0; n++) {
                    ids[n] = ext;
                }
                extensionMaps.put(id, Arrays.copyOf(ids, n));
            } else if (type == NfcapdCommon.EXPORTER_INFO_RECORD_TYPE) {
                // ip_addr_t holds an IPv4 address in its third 32-bit word on little-endian hosts, in its fourth on big-endian ones
                block.position(start + (order == ByteOrder.LITTLE_ENDIAN ? 16 : 20));
                int ip = block.getInt();
                block.position(start + 26);
                exporters.put(block.getShort() & 0xFFFF, ip);
            } else if (type == NfcapdCommon.COMMON_RECORD_TYPE) {
                cd = common(start + size);
            }
            block.position(start + size);
            if (cd != null) {
                return cd;
            }
        }
    }

    private NfcapdCommon.CommonData common(int end) {
        NfcapdCommon.CommonData cd = new NfcapdCommon.CommonData();
        cd.flags = block.get() & 0xFF;
        cd.nfversion = block.get() & 0xFF;
        cd.ext_map = block.getShort() & 0xFFFF;
        cd.msec_first = block.getShort() & 0xFFFF;
        cd.msec_last = block.getShort() & 0xFFFF;
        cd.first = block.getInt() & 0xFFFFFFFFL;
        cd.last = block.getInt() & 0xFFFFFFFFL;
        cd.fwd_status = block.get() & 0xFF;
        cd.tcp_flags = block.get();
        cd.prot = block.get();
        cd.tos = block.get() & 0xFF;
        cd.srcport = block.getShort() & 0xFFFF;
        cd.dstport = block.getShort() & 0xFFFF;
        cd.exporter_sysid = block.getShort() & 0xFFFF;
        cd.reserved = block.getShort() & 0xFFFF;
        int[] extensions = extensionMaps.get(cd.ext_map);
        if ((cd.flags & NfcapdCommon.FLAG_IPV6_ADDR) != 0 || extensions == null) {
            return null;
        }
        cd.srcaddr = block.getInt();
        cd.dstaddr = block.getInt();
        cd.packets = (cd.flags & NfcapdCommon.FLAG_PKG_64) != 0 ? block.getLong() : block.getInt() & 0xFFFFFFFFL;
        cd.bytes = (cd.flags & NfcapdCommon.FLAG_BYTES_64) != 0 ? block.getLong() : block.getInt() & 0xFFFFFFFFL;
        cd.exporterIp = exporters.getOrDefault(cd.exporter_sysid, 0);
        cd.extensions = extensions;
        cd.extensionData = new byte[end - block.position()];
        block.get(cd.extensionData);
        return cd;
    }

    /** Loads the next data block; false at the end of the file. Blocks of other types are skipped. */
    private boolean nextBlock() throws IOException {
        ByteBuffer header;
        try {
            header = read(NfcapdCommon.BLOCK_HEADER_SIZE);
        } catch (EOFException e) {
            return false;
        }
        block = read(header.getInt(4));
        recordsLeft = header.getShort(8) == NfcapdCommon.DATA_BLOCK_TYPE_2 ? header.getInt(0) : 0;
        return true;
    }

    private ByteBuffer read(int size) throws IOException {
        byte[] bytes = new byte[size];
        in.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(order);
    }

    private void close() throws IOException {
        in.close();
    }

    /** One flow with the domains of its ends (physical lookup), null for no data. */
    public static IpfixRecord convert(NfcapdCommon.CommonData cd, IpDomainMapper domainMapper, CifMapper cifMapper, Logger logger, boolean isSflow) {
        if (cd == null) {
            return null;
        }
        IpfixRecord record = new IpfixRecord();
        record.flows.add(new IpfixFlow(cd, domainMapper.getIpDomainPhy(cd.srcaddr, cd.dstaddr)));
        return record;
    }
}
