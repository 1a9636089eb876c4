// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.VdnScopeEntity: the stored NSX transport zone
package com.pelvanix.model.vmware.nsx.v4_0;

public class VdnScopeEntity extends NSXEntity {
    protected VdnScope entity;

    public VdnScope getEntity() {
        return entity;
    }

    public void setEntity(VdnScope entity) {
        this.entity = entity;
    }
}
