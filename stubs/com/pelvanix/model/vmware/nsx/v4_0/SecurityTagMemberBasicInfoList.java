// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.SecurityTagMemberBasicInfoList: the members of an NSX security tag
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class SecurityTagMemberBasicInfoList {
    protected List<Member> basicinfo = new ArrayList<>();
}
