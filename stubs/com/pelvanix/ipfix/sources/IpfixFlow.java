// Stand-in for the platform's com.pelvanix.ipfix.sources.IpfixFlow: one flow of an IPFIX record with its IP domain.
package com.pelvanix.ipfix.sources;

import com.pelvanix.ipfix.FlowDomain;
import com.pelvanix.model.core.utils.IpAddressUtils;

public class IpfixFlow {
    public final int srcIp;
    public final int dstIp;
    public final int srcPort;
    public final int dstPort;
    public final int protocol;
    public final long packets;
    public final long bytes;
    /** The flow's dedup context, 0 when neither end has a domain. */
    public final int ipDomain;
    /** Load-balancer details of the flow; plain nfcapd records carry none, so it stays null. */
    public Object loadBalancerInfo;

    public IpfixFlow(NfcapdCommon.CommonData data, FlowDomain domain) {
        this.srcIp = data.srcaddr;
        this.dstIp = data.dstaddr;
        this.srcPort = data.srcport;
        this.dstPort = data.dstport;
        this.protocol = data.prot & 0xFF;
        this.packets = data.packets;
        this.bytes = data.bytes;
        this.ipDomain = domain == null ? 0 : domain.context;
    }

    @Override
    public String toString() {
        return "IpfixFlow{" + IpAddressUtils.intToIp(srcIp) + ":" + srcPort + " -> " + IpAddressUtils.intToIp(dstIp) + ":" + dstPort
                + ", proto=" + protocol + ", packets=" + packets + ", bytes=" + bytes + ", ipDomain=" + ipDomain + "}";
    }
}
