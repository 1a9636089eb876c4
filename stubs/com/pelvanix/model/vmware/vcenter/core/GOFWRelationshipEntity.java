// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.GOFWRelationshipEntity: the firewall rules that use a grouping object.
package com.pelvanix.model.vmware.vcenter.core;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;

import java.util.LinkedHashSet;
import java.util.Set;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class GOFWRelationshipEntity extends BaseCoreEntity {
    private Reference goRef;
    private Set<Reference> directSrcRules = new LinkedHashSet<>();
    private Set<Reference> indirectSrcRules = new LinkedHashSet<>();
    private Set<Reference> directDstRules = new LinkedHashSet<>();
    private Set<Reference> indirectDstRules = new LinkedHashSet<>();

    /** The grouping object (security group or IP set). */
    public Reference getGoRef() {
        return goRef;
    }

    public Set<Reference> getDirectSrcRules() {
        return directSrcRules;
    }

    public Set<Reference> getIndirectSrcRules() {
        return indirectSrcRules;
    }

    public Set<Reference> getDirectDstRules() {
        return directDstRules;
    }

    public Set<Reference> getIndirectDstRules() {
        return indirectDstRules;
    }
}
