// Stand-in for the platform's com.pelvanix.model.core.utils.IpAddressUtils: IPv4 text and number forms.
package com.pelvanix.model.core.utils;

public final class IpAddressUtils {
    private IpAddressUtils() {
    }

    public static String longToIp(long ip) {
        return ((ip >> 24) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + (ip & 0xFF);
    }

    /** First and last address of the CIDR, as numbers. */
    public static org.apache.commons.lang3.tuple.Pair<Long, Long> getRange(com.pelvanix.model.core.IpAddress cidr) {
        long first = ipToLong(cidr.getNetworkAddress());
        return org.apache.commons.lang3.tuple.Pair.of(first, first + (1L << (32 - cidr.getPrefixLength())) - 1);
    }

    public static String intToIp(int ip) {
        return longToIp(ip & 0xFFFFFFFFL);
    }

    public static boolean isIPv4Address(String ip) {
        return ip != null && ip.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    }

    /** "a.b.c.d/n" with n from 0 to 32. */
    public static boolean isIPv4CIDR(String cidr) {
        String[] parts = cidr == null ? new String[0] : cidr.split("/", -1);
        return parts.length == 2 && isIPv4Address(parts[0]) && parts[1].matches("[1-2]?\\d|3[0-2]");
    }

    public static long ipToLong(String ip) {
        return ipToInt(ip) & 0xFFFFFFFFL;
    }

    /** "a.b.c.d", "a.b.c.d-e.f.g.h" or "a.b.c.d/n" as an inclusive range; null when not one of those. */
    public static com.pelvanix.model.core.IpAddressRange parseSingleIpRange(String text) {
        String[] parts = text.trim().split("-");
        if (parts.length == 2 && isIPv4Address(parts[0].trim()) && isIPv4Address(parts[1].trim())) {
            return new com.pelvanix.model.core.IpAddressRange(ipToLong(parts[0].trim()), ipToLong(parts[1].trim()));
        }
        String[] cidr = text.trim().split("/");
        if (cidr.length == 2 && isIPv4Address(cidr[0]) && cidr[1].matches("\\d{1,2}") && Integer.parseInt(cidr[1]) <= 32) {
            long mask = (0xFFFFFFFFL << (32 - Integer.parseInt(cidr[1]))) & 0xFFFFFFFFL;
            long start = ipToLong(cidr[0]) & mask;
            return new com.pelvanix.model.core.IpAddressRange(start, start | (~mask & 0xFFFFFFFFL));
        }
        return isIPv4Address(text.trim()) ? new com.pelvanix.model.core.IpAddressRange(ipToLong(text.trim()), ipToLong(text.trim())) : null;
    }

    /** Every IPv4 address from start to end, both included. */
    public static java.util.List<String> expandIpAddressRange(String start, String end) {
        java.util.List<String> ips = new java.util.ArrayList<>();
        for (long ip = ipToLong(start); ip <= ipToLong(end); ip++) {
            ips.add(longToIp(ip));
        }
        return ips;
    }

    /** True for private (10/8, 172.16/12, 192.168/16), loopback (127/8) and link-local (169.254/16) IPv4 addresses. */
    public static boolean isNonInternetIPAddress(String ip) {
        long n = ipToLong(ip);
        return (n >>> 24) == 10 || (n >>> 20) == 0xAC1 || (n >>> 16) == 0xC0A8 || (n >>> 24) == 127 || (n >>> 16) == 0xA9FE;
    }

    public static int ipToInt(String ip) {
        int value = 0;
        for (String part : ip.split("\\.")) {
            value = (value << 8) | Integer.parseInt(part);
        }
        return value;
    }
}
