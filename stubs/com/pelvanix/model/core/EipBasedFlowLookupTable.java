// Stand-in for the platform's com.pelvanix.model.core.EipBasedFlowLookupTable: a domain's flow lookup table, entries matched on endpoint IPs.
package com.pelvanix.model.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.LinkedHashSet;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EipBasedFlowLookupTable {
    private Set<LookupEntry> lookupEntries = new LinkedHashSet<>();

    public Set<LookupEntry> getLookupEntries() {
        return lookupEntries;
    }

    public void setLookupEntries(Set<LookupEntry> lookupEntries) {
        this.lookupEntries = lookupEntries;
    }
}
