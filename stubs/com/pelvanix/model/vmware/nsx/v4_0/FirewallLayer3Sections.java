// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.FirewallLayer3Sections: the layer-3 firewall sections
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class FirewallLayer3Sections {
    protected List<FirewallSection> section = new ArrayList<>();
}
