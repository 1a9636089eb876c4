// Stand-in for the platform's com.pelvanix.model.core.NatDomain: a NAT domain of the NAT domain tree.
package com.pelvanix.model.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.LinkedHashSet;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NatDomain extends BaseCoreEntity {
    /** GUID of a customer's global (root) NAT domain. */
    public static final String GLOBAL_NAT_DOMAIN = "GLOBAL_NAT_DOMAIN";

    private Set<Reference> childDomains = new LinkedHashSet<>();

    public Set<Reference> getChildDomains() {
        return childDomains;
    }

    public void setChildDomains(Set<Reference> childDomains) {
        this.childDomains = childDomains;
    }
}
