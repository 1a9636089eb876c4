// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.VdnScopeEntity: the stored NSX transport zone
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class VdnScopeEntity extends NSXEntity {
    protected VdnScope entity;
}
