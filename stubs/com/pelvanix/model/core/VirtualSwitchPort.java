// Stand-in for the platform's com.pelvanix.model.core.VirtualSwitchPort: a port of a host's virtual switch (vnic, vmknic, uplink).
package com.pelvanix.model.core;

import java.util.HashSet;
import java.util.Set;

@lombok.Getter
@lombok.Setter
public class VirtualSwitchPort extends SwitchPort {
    private String vmName;
    private Set<IpAddress> ipAddresses = new HashSet<>();
    /** The interface (e.g. vmknic) whose addresses the port carries. */
    private Reference numberedInterface;
}
