// Stand-in for the platform's com.pelvanix.ipfix.FlowDomain: the dedup context and the workload domains of a flow's two ends.
package com.pelvanix.ipfix;

public class FlowDomain {
    public final int context;
    public final int srcWorkLoadDomain;
    public final int dstWorkLoadDomain;

    public FlowDomain(int context, int srcWorkLoadDomain, int dstWorkLoadDomain) {
        this.context = context;
        this.srcWorkLoadDomain = srcWorkLoadDomain;
        this.dstWorkLoadDomain = dstWorkLoadDomain;
    }
}
