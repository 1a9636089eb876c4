// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.VmknicType: what a VMkernel interface is used for.
package com.pelvanix.model.vmware.vcenter.core;

public enum VmknicType {
    VTEP
}
