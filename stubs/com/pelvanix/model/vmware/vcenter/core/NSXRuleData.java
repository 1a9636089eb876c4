// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.NSXRuleData: an NSX firewall rule, its sources, destinations and applied-to.
package com.pelvanix.model.vmware.vcenter.core;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.pelvanix.model.core.BaseDataEntity;
import com.pelvanix.model.core.Reference;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class NSXRuleData extends BaseDataEntity {
    private boolean anySource;
    private boolean anyDestination;
    private boolean anyAppliedTo;
    private boolean anyService;
    private int sequenceNumber;
    private Set<Reference> services = new LinkedHashSet<>();
    private Set<Reference> sources = new LinkedHashSet<>();
    private Set<Reference> destinations = new LinkedHashSet<>();
    private List<NSXRuleAppliedTo> appliedTo = new ArrayList<>();

    public boolean isAnySource() {
        return anySource;
    }

    public boolean isAnyDestination() {
        return anyDestination;
    }

    public boolean isAnyAppliedTo() {
        return anyAppliedTo;
    }

    public boolean isAnyService() {
        return anyService;
    }

    /** The rule's place in its rule set; lower numbers are evaluated first. */
    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public Set<Reference> getServices() {
        return services;
    }

    public Set<Reference> getSources() {
        return sources;
    }

    public Set<Reference> getDestinations() {
        return destinations;
    }

    public List<NSXRuleAppliedTo> getAppliedTo() {
        return appliedTo;
    }
}
