// Stand-in for the platform's com.pelvanix.model.core.VirtualMachineRuntime: the runtime (_runtime) of a VM.
package com.pelvanix.model.core;

public class VirtualMachineRuntime extends BaseCoreEntity {
    private VMFirewallRuntimeInfo firewallInfo;
    private VMFirewallRuntimeInfo inversionFirewallInfo;

    public VMFirewallRuntimeInfo getFirewallInfo() {
        return firewallInfo;
    }

    public void setFirewallInfo(VMFirewallRuntimeInfo firewallInfo) {
        this.firewallInfo = firewallInfo;
    }

    public VMFirewallRuntimeInfo getInversionFirewallInfo() {
        return inversionFirewallInfo;
    }

    public void setInversionFirewallInfo(VMFirewallRuntimeInfo inversionFirewallInfo) {
        this.inversionFirewallInfo = inversionFirewallInfo;
    }
}
