// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.SecurityTagMemberBasicInfoListEntity: the stored members of an NSX security tag
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class SecurityTagMemberBasicInfoListEntity extends NSXEntity {
    protected SecurityTagMemberBasicInfoList entity;
}
