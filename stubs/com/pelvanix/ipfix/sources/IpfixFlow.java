// Stand-in for the platform's com.pelvanix.ipfix.sources.IpfixFlow: one flow of an IPFIX record with its domains.
package com.pelvanix.ipfix.sources;

import com.pelvanix.ipfix.FlowDomain;
import com.pelvanix.model.core.utils.IpAddressUtils;

public class IpfixFlow {
    public final NfcapdCommon.CommonData data;
    public final FlowDomain domain;

    public IpfixFlow(NfcapdCommon.CommonData data, FlowDomain domain) {
        this.data = data;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return "IpfixFlow{" + IpAddressUtils.intToIp(data.srcIp) + ":" + data.srcPort + " -> " + IpAddressUtils.intToIp(data.dstIp) + ":" + data.dstPort
                + ", proto=" + data.proto + ", packets=" + data.packets + ", bytes=" + data.bytes
                + ", srcDomain=" + (domain == null ? "-" : domain.srcWorkLoadDomain) + ", dstDomain=" + (domain == null ? "-" : domain.dstWorkLoadDomain) + "}";
    }
}
