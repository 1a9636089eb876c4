// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.VmNode: one VM in an NSX translation
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class VmNode {
    protected String vmName;
    protected String vmId;
}
