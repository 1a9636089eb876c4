// Stand-in for the platform's com.pelvanix.programs.flow.lookup.LookupDomainService: asks its finders in order.
package com.pelvanix.programs.flow.lookup;

import com.pelvanix.programs.utils.Layer3DomainHelper;

import java.util.Arrays;
import java.util.List;

public class LookupDomainService implements LookupDomainFinder {
    private final List<LookupDomainFinder> finders;

    private LookupDomainService(List<LookupDomainFinder> finders) {
        this.finders = finders;
    }

    public static LookupDomainService getInstance(Layer3DomainHelper l3DomainHelper, LookupDomainFinder... finders) {
        return new LookupDomainService(Arrays.asList(finders));
    }

    /** The first finder's answer that names both ends; null when none does. */
    @Override
    public WorkloadLookupDomain getLookupDomain(int cid, long ts, FlowContextData ctx) throws Exception {
        for (LookupDomainFinder finder : finders) {
            WorkloadLookupDomain found = finder.getLookupDomain(cid, ts, ctx);
            if (found != null && found.srcLookupDomain != null && found.dstLookupDomain != null) {
                return found;
            }
        }
        return null;
    }
}
