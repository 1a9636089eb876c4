// Stand-in for the platform's com.pelvanix.model.core.VirtualRouterPort: a port (LIF) of a host's virtual router.
package com.pelvanix.model.core;

import java.util.HashSet;
import java.util.Set;

@lombok.Getter
@lombok.Setter
public class VirtualRouterPort extends SwitchPort {
    private Set<IpAddress> ipAddresses = new HashSet<>();
}
