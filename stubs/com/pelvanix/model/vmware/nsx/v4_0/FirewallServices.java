// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.FirewallServices: the services of a firewall rule
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class FirewallServices {
    protected List<ServiceReference> service = new ArrayList<>();
}
