// Stand-in for the platform's com.pelvanix.ipfix.sources.NfcapdCommon: shared helpers of the nfcapd record format.
package com.pelvanix.ipfix.sources;

public final class NfcapdCommon {
    private NfcapdCommon() {
    }

    // nfdump file layout version 1 (nffile.h, nfx.h): little-endian as nfcapd writes it on x86
    static final int MAGIC = 0xA50C;
    static final int LAYOUT_VERSION_1 = 1;
    static final int FILE_HEADER_SIZE = 140;
    static final int STAT_RECORD_SIZE = 136;
    static final int BLOCK_HEADER_SIZE = 12;
    static final int DATA_BLOCK_TYPE_2 = 2;
    static final int EXTENSION_MAP_TYPE = 2;
    static final int EXPORTER_INFO_RECORD_TYPE = 7;
    static final int COMMON_RECORD_TYPE = 10;
    static final int COMMON_RECORD_HEADER_SIZE = 32;
    static final int EXPORTER_INFO_RECORD_SIZE = 32;
    static final int FLAG_IPV6_ADDR = 1;
    static final int FLAG_PKG_64 = 2;
    static final int FLAG_BYTES_64 = 4;

    /** One IPv4 flow record of an nfcapd file (common_record_t), named as in nfdump. */
    public static class CommonData {
        public int flags;
        public int nfversion;
        public int ext_map;
        public int msec_first;
        public int msec_last;
        public long first;
        public long last;
        public int fwd_status;
        public byte tcp_flags;
        public byte prot;
        public int tos;
        public int srcport;
        public int dstport;
        public int exporter_sysid;
        public int reserved;
        public int srcaddr;
        public int dstaddr;
        public long packets;
        public long bytes;
        /** IPv4 address of the exporter with exporter_sysid, 0 when the file names none. */
        public int exporterIp;
        /** Extension ids of map ext_map, and this record's extension bytes in that order. */
        public int[] extensions = new int[0];
        public byte[] extensionData = new byte[0];
    }

    /** The 16 bytes of a UUID written in hex, with or without dashes, in the order written. */
    public static byte[] uuidHexToNfcapdBytes(String uuid) {
        String hex = uuid.replace("-", "");
        if (hex.length() != 32) {
            throw new IllegalArgumentException("Not a UUID: " + uuid);
        }
        byte[] bytes = new byte[16];
        for (int i = 0; i < 16; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
