// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.SecurityGroupTranslationVms: NSX's translated VMs of a security group
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class SecurityGroupTranslationVms {
    protected List<VmNode> vmnode = new ArrayList<>();
}
