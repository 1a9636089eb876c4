// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.SecurityGroupEntity: the stored NSX security group
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class SecurityGroupEntity extends NSXEntity {
    protected SecurityGroup entity;
}
