// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.flow.common.FlowUtils: flow key helpers of the flow data providers.
package com.pelvanix.dataproviders.core.impl.flow.common;

import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.model.flow.base.FlowKeyTuple;

public final class FlowUtils {
    private FlowUtils() {
    }

    /** The flow's object id: source, destination, protocol, destination port range and IP domain. */
    public static String getFlowKey(FlowKeyTuple tuple) {
        return IpAddressUtils.intToIp(tuple.getSrcIP()) + "-" + IpAddressUtils.intToIp(tuple.getDstIP()) + "-"
                + tuple.getProtocol() + "-" + tuple.getDstPortStart() + "-" + tuple.getDstPortEnd() + "-" + tuple.getIpDomain();
    }
}
