// Stand-in for the platform's com.pelvanix.model.core.IdAssociationEntity: ties an id (a domain unique id) to the entities holding it.
package com.pelvanix.model.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.LinkedHashSet;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdAssociationEntity extends BaseCoreEntity {
    private Set<Reference> associatedEntities = new LinkedHashSet<>();

    public Set<Reference> getAssociatedEntities() {
        return associatedEntities;
    }

    public void setAssociatedEntities(Set<Reference> associatedEntities) {
        this.associatedEntities = associatedEntities;
    }
}
