// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.SecurityGroupTranslationEntity: the stored NSX translation of a security group
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class SecurityGroupTranslationEntity extends NSXEntity {
    protected SecurityGroupTranslationVms vms;
    protected SecurityGroupTranslationIps ips;
    protected SecurityGroupTranslationMacs macs;
    protected SecurityGroupTranslationVnics vnics;
}
