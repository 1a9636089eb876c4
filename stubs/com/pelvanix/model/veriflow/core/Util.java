// Stand-in for the platform's com.pelvanix.model.veriflow.core.Util: IPv4 prefix helpers of the veriflow model.
package com.pelvanix.model.veriflow.core;

public final class Util {
    private Util() {
    }

    /** {address, prefix length} of "a.b.c.d/len"; a bare address has length 32. */
    public static String[] cidrPrefixToAddressAndMask(String prefix) {
        String[] parts = prefix.trim().split("/");
        return new String[] {parts[0], parts.length > 1 ? parts[1] : "32"};
    }

    public static int parseIpv4NumericAddress(String address) {
        String[] octets = address.trim().split("\\.");
        if (octets.length != 4) {
            throw new IllegalArgumentException("Not an IPv4 address: " + address);
        }
        int value = 0;
        for (String octet : octets) {
            int o = Integer.parseInt(octet);
            if (o < 0 || o > 255) {
                throw new IllegalArgumentException("Not an IPv4 address: " + address);
            }
            value = (value << 8) | o;
        }
        return value;
    }

    /** The prefix with its host bits cleared, e.g. "10.1.2.3/24" gives "10.1.2.0/24". */
    public static String maskedPrefix(String prefix) {
        String[] parts = cidrPrefixToAddressAndMask(prefix);
        int len = Integer.parseInt(parts[1]);
        int mask = len == 0 ? 0 : -1 << (32 - len);
        return toAddress(parseIpv4NumericAddress(parts[0]) & mask) + "/" + len;
    }

    /** "address/len" with the address as given; a bare address gets /32. */
    public static String normalizePrefix(String prefix) {
        String[] parts = cidrPrefixToAddressAndMask(prefix);
        return toAddress(parseIpv4NumericAddress(parts[0])) + "/" + Integer.parseInt(parts[1]);
    }

    private static String toAddress(int value) {
        return ((value >>> 24) & 255) + "." + ((value >>> 16) & 255) + "." + ((value >>> 8) & 255) + "." + (value & 255);
    }
}
