// Stand-in for the platform's com.pelvanix.ipfix.state.FiveTupleCache: holds the five-tuple key of a flow (with its IP domain).
package com.pelvanix.ipfix.state;

import java.util.Objects;

public class FiveTupleCache {
    /** A flow's addresses, ports, protocol and IP domain; equal tuples are the same connection. */
    public static class FiveTuple {
        public final int srcIp;
        public final int dstIp;
        public final int srcPort;
        public final int dstPort;
        public final int protocol;
        public final int ipDomain;

        public FiveTuple(int srcIp, int dstIp, int srcPort, int dstPort, int protocol, int ipDomain) {
            this.srcIp = srcIp;
            this.dstIp = dstIp;
            this.srcPort = srcPort;
            this.dstPort = dstPort;
            this.protocol = protocol;
            this.ipDomain = ipDomain;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof FiveTuple)) {
                return false;
            }
            FiveTuple t = (FiveTuple) o;
            return srcIp == t.srcIp && dstIp == t.dstIp && srcPort == t.srcPort && dstPort == t.dstPort
                    && protocol == t.protocol && ipDomain == t.ipDomain;
        }

        @Override
        public int hashCode() {
            return Objects.hash(srcIp, dstIp, srcPort, dstPort, protocol, ipDomain);
        }
    }
}
