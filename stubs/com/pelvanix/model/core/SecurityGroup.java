// Stand-in for the platform's com.pelvanix.model.core.SecurityGroup: a firewall security group, its direct and transitive members.
package com.pelvanix.model.core;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.LinkedHashSet;
import java.util.Set;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class SecurityGroup extends BaseDataEntity {
    private Set<Reference> members = new LinkedHashSet<>();
    private Set<Reference> excludeMembers = new LinkedHashSet<>();
    private Set<Reference> allChildGroups = new LinkedHashSet<>();
    private Set<Reference> parents = new LinkedHashSet<>();
    private Set<Reference> allAncestors = new LinkedHashSet<>();
    private Set<Reference> allIPSets = new LinkedHashSet<>();
    private Set<Reference> allSecurityTags = new LinkedHashSet<>();

    public Set<Reference> getMembers() {
        return members;
    }

    public Set<Reference> getExcludeMembers() {
        return excludeMembers;
    }

    /** Every member reached through nested groups. */
    public Set<Reference> getAllChildGroups() {
        return allChildGroups;
    }

    public Set<Reference> getParents() {
        return parents;
    }

    public Set<Reference> getAllAncestors() {
        return allAncestors;
    }

    public Set<Reference> getAllIPSets() {
        return allIPSets;
    }

    public Set<Reference> getAllSecurityTags() {
        return allSecurityTags;
    }
}
