// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.NSXEntity: base of the stored NSX entities (manager, id and type of an NSX object).
package com.pelvanix.model.vmware.nsx.v4_0;

import com.pelvanix.model.core.BaseCoreEntity;

public class NSXEntity extends BaseCoreEntity {
    private String managerId;
    private String entityId;
    private String entityType;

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
