// Stand-in for the platform's com.pelvanix.ipfix.sources.NfcapdCommon: shared helpers of the nfcapd record format.
package com.pelvanix.ipfix.sources;

public final class NfcapdCommon {
    private NfcapdCommon() {
    }

    /** One flow record of an nfcapd file, in the fields the collector reads. */
    public static class CommonData {
        public int srcIp;
        public int dstIp;
        public int srcPort;
        public int dstPort;
        public int proto;
        public long packets;
        public long bytes;
        public int firstSec;
        public int lastSec;
        public int exporterIp;
        public int inputIf;
        public int outputIf;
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
