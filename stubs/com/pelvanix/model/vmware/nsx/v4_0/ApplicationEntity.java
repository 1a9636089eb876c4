// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.ApplicationEntity: the stored NSX service
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class ApplicationEntity extends NSXEntity {
    protected Application entity;
}
