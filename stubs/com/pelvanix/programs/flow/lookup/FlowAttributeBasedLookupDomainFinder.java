// Stand-in for the platform's com.pelvanix.programs.flow.lookup.FlowAttributeBasedLookupDomainFinder: lookup domains from the short ids a flow's workload domain carries.
package com.pelvanix.programs.flow.lookup;

import com.pelvanix.programs.utils.Layer3DomainHelper;

public class FlowAttributeBasedLookupDomainFinder implements LookupDomainFinder {
    private final Layer3DomainHelper l3DomainHelper;

    public FlowAttributeBasedLookupDomainFinder(Layer3DomainHelper l3DomainHelper) {
        this.l3DomainHelper = l3DomainHelper;
    }

    /** Both ends' IP domains by their nonzero short ids; null when the flow carries none. */
    @Override
    public WorkloadLookupDomain getLookupDomain(int cid, long ts, FlowContextData ctx) {
        if (ctx.workloadDomain == null || ctx.workloadDomain.getSrcWorkloadDomain() == 0
                || ctx.workloadDomain.getDstWorkloadDomain() == 0) {
            return null;
        }
        return new WorkloadLookupDomain(
                l3DomainHelper.getL3ForUniqueIdentity(cid, ts, (char) ctx.workloadDomain.getSrcWorkloadDomain()),
                l3DomainHelper.getL3ForUniqueIdentity(cid, ts, (char) ctx.workloadDomain.getDstWorkloadDomain()));
    }
}
