// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.SecurityTagEntity: the stored NSX security tag
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class SecurityTagEntity extends NSXEntity {
    protected SecurityTag entity;
}
