// Stand-in for the platform's com.pelvanix.model.core.FlowContext: a domain that scopes flows, with its child domains.
package com.pelvanix.model.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.LinkedHashSet;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FlowContext extends BaseCoreEntity {
    private Set<Reference> childDomains = new LinkedHashSet<>();

    public Set<Reference> getChildDomains() {
        return childDomains;
    }

    public void setChildDomains(Set<Reference> childDomains) {
        this.childDomains = childDomains;
    }
}
