// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.IPSetEntity: the stored NSX IP set
package com.pelvanix.model.vmware.nsx.v4_0;

public class IPSetEntity extends NSXEntity {
    protected IPSet entity;

    public IPSet getEntity() {
        return entity;
    }

    public void setEntity(IPSet entity) {
        this.entity = entity;
    }
}
