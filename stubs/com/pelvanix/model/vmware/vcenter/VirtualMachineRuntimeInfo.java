// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VirtualMachineRuntimeInfo: a virtual machine's runtime state.
package com.pelvanix.model.vmware.vcenter;


@lombok.Data
public class VirtualMachineRuntimeInfo {
    private ManagedObjectReference host;
}
