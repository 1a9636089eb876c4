// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.VmNode: one VM in an NSX translation
package com.pelvanix.model.vmware.nsx.v4_0;

public class VmNode {
    protected String vmName;
    protected String vmId;

    public String getVmName() {
        return vmName;
    }

    public void setVmName(String vmName) {
        this.vmName = vmName;
    }

    public String getVmId() {
        return vmId;
    }

    public void setVmId(String vmId) {
        this.vmId = vmId;
    }
}
