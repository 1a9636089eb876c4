// Stand-in for the platform's com.pelvanix.model.pan.PanEntity: base of the stored Palo Alto (Panorama) entities: manager, id and type of an object
package com.pelvanix.model.pan;

public class PanEntity {
    protected String managerId;
    protected String entityId;
    protected String entityType;

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }
}
