// Stand-in for the platform's com.pelvanix.model.aws.ec2.AWSEntity: one AWS object as carried in a config SDM.
package com.pelvanix.model.aws.ec2;

public class AWSEntity {
    private String entityId;
    private String entityType;
    private String entityData;
    private String managerId;
    private String extra;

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

    public String getEntityData() {
        return entityData;
    }

    public void setEntityData(String entityData) {
        this.entityData = entityData;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
