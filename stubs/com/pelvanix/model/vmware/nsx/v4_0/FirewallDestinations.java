// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.FirewallDestinations: the destinations of a firewall rule
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class FirewallDestinations {
    protected List<SourceORDestination> destination = new ArrayList<>();
}
