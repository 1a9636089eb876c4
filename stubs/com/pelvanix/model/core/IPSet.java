// Stand-in for the platform's com.pelvanix.model.core.IPSet: a firewall IP set, its addresses and the security groups holding it.
package com.pelvanix.model.core;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class IPSet extends BaseDataEntity {
    private Set<Reference> parentSecurityGroups = new LinkedHashSet<>();
    private Set<Reference> allAncestors = new LinkedHashSet<>();
    private List<String> ipAddresses = new ArrayList<>();
    private List<String> ipAddressRanges = new ArrayList<>();

    public Set<Reference> getParentSecurityGroups() {
        return parentSecurityGroups;
    }

    public Set<Reference> getAllAncestors() {
        return allAncestors;
    }

    public List<String> getIpAddresses() {
        return ipAddresses;
    }

    public List<String> getIpAddressRanges() {
        return ipAddressRanges;
    }
}
