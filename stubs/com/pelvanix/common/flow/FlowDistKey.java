// Stand-in for the platform's com.pelvanix.common.flow.FlowDistKey: the key that spreads flows by their address pair.
package com.pelvanix.common.flow;

public final class FlowDistKey {
    private FlowDistKey() {
    }

    /** Both directions of a flow get the same key: the lower address first, each as 8 hex digits. */
    public static String of(int ip1, int ip2) {
        long a = ip1 & 0xFFFFFFFFL;
        long b = ip2 & 0xFFFFFFFFL;
        return a <= b ? String.format("%08x%08x", a, b) : String.format("%08x%08x", b, a);
    }
}
