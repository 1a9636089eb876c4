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
}
