// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.SecurityTagMemberBasicInfoListEntity: the stored members of an NSX security tag
package com.pelvanix.model.vmware.nsx.v4_0;

public class SecurityTagMemberBasicInfoListEntity extends NSXEntity {
    protected SecurityTagMemberBasicInfoList entity;

    public SecurityTagMemberBasicInfoList getEntity() {
        return entity;
    }

    public void setEntity(SecurityTagMemberBasicInfoList entity) {
        this.entity = entity;
    }
}
