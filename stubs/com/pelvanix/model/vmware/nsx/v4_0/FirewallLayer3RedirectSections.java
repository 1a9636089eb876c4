// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.FirewallLayer3RedirectSections: the layer-3 redirect firewall sections
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class FirewallLayer3RedirectSections {
    protected List<FirewallSection> section = new ArrayList<>();
}
