// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.SecurityGroupEntity: the stored NSX security group
package com.pelvanix.model.vmware.nsx.v4_0;

public class SecurityGroupEntity extends NSXEntity {
    protected SecurityGroup entity;

    public SecurityGroup getEntity() {
        return entity;
    }

    public void setEntity(SecurityGroup entity) {
        this.entity = entity;
    }
}
