// Stand-in for the platform's com.pelvanix.programs.flow.lookup.LookupDomainFinder: finds the lookup (IP) domains of a flow's two ends.
package com.pelvanix.programs.flow.lookup;

import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.flow.base.WorkloadDomain;

public interface LookupDomainFinder {
    /** The lookup domains of the flow's source and destination at ts, null when this finder cannot tell. */
    WorkloadLookupDomain getLookupDomain(int cid, long ts, FlowContextData ctx) throws Exception;

    /** What a flow says about where its ends live. */
    class FlowContextData {
        public final WorkloadDomain workloadDomain;
        public final ModelKey flowDomain;
        public final int srcIp;
        public final int dstIp;

        public FlowContextData(WorkloadDomain workloadDomain, ModelKey flowDomain, int srcIp, int dstIp) {
            this.workloadDomain = workloadDomain;
            this.flowDomain = flowDomain;
            this.srcIp = srcIp;
            this.dstIp = dstIp;
        }
    }

    /** The IP domains of the source and destination ends. */
    class WorkloadLookupDomain {
        public final ModelKey srcLookupDomain;
        public final ModelKey dstLookupDomain;

        public WorkloadLookupDomain(ModelKey srcLookupDomain, ModelKey dstLookupDomain) {
            this.srcLookupDomain = srcLookupDomain;
            this.dstLookupDomain = dstLookupDomain;
        }
    }
}
