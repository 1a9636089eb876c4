// Stand-in for the platform's com.pelvanix.model.core.utils.IpAddressUtils: IPv4 text and number forms.
package com.pelvanix.model.core.utils;

public final class IpAddressUtils {
    private IpAddressUtils() {
    }

    public static String longToIp(long ip) {
        return ((ip >> 24) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + (ip & 0xFF);
    }

    public static String intToIp(int ip) {
        return longToIp(ip & 0xFFFFFFFFL);
    }

    public static boolean isIPv4Address(String ip) {
        return ip != null && ip.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    }

    public static int ipToInt(String ip) {
        int value = 0;
        for (String part : ip.split("\\.")) {
            value = (value << 8) | Integer.parseInt(part);
        }
        return value;
    }
}
