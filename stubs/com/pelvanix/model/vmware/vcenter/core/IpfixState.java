// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.IpfixState: whether IPFIX export is on for a switch or port group.
package com.pelvanix.model.vmware.vcenter.core;

public enum IpfixState {
    ENABLED,
    DISABLED
}
