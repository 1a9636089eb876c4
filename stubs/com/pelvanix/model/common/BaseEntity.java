// Stand-in for the platform's com.pelvanix.model.common.BaseEntity: a vendor entity as a data provider sends it.
package com.pelvanix.model.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseEntity {
    private String entityId;
    private String managerId;
    /** The vendor's data of the entity (base64 of a message of its type). */
    private String entityData;
    /** Related parts of the entity, by name (base64 of a message of each part's type). */
    private List<KeyValue> associatedEntities;

    public String getEntityId() {
        return entityId;
    }

    public String getManagerId() {
        return managerId;
    }

    public String getEntityData() {
        return entityData;
    }

    public List<KeyValue> getAssociatedEntities() {
        return associatedEntities;
    }
}
