// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.helper.VCenterSddcType: the kind of SDDC a vCenter runs in.
package com.pelvanix.model.vmware.vcenter.core.helper;

public enum VCenterSddcType {
    VMC
}
