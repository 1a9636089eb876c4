// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.ApplicationEntity: the stored NSX service
package com.pelvanix.model.vmware.nsx.v4_0;

public class ApplicationEntity extends NSXEntity {
    protected Application entity;

    public Application getEntity() {
        return entity;
    }

    public void setEntity(Application entity) {
        this.entity = entity;
    }
}
