// Stand-in for the platform's com.pelvanix.programs.flow.lookup.FlowDomainBasedLookupDomainFinder: both ends of a flow in the flow's own IP domain.
package com.pelvanix.programs.flow.lookup;

import com.pelvanix.programs.utils.Layer3DomainHelper;
import com.pelvanix.storage.config.ConfigStore;

public class FlowDomainBasedLookupDomainFinder implements LookupDomainFinder {
    public FlowDomainBasedLookupDomainFinder(ConfigStore configStore, Layer3DomainHelper l3DomainHelper) {
    }

    /** The flow's domain for both ends; null when the flow has no domain. */
    @Override
    public WorkloadLookupDomain getLookupDomain(int cid, long ts, FlowContextData ctx) {
        return ctx.flowDomain == null ? null : new WorkloadLookupDomain(ctx.flowDomain, ctx.flowDomain);
    }
}
