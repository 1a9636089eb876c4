// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.SecurityTagEntity: the stored NSX security tag
package com.pelvanix.model.vmware.nsx.v4_0;

public class SecurityTagEntity extends NSXEntity {
    protected SecurityTag entity;

    public SecurityTag getEntity() {
        return entity;
    }

    public void setEntity(SecurityTag entity) {
        this.entity = entity;
    }
}
