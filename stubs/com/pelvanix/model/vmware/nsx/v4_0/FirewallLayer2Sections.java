// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.FirewallLayer2Sections: the layer-2 firewall sections
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class FirewallLayer2Sections {
    protected List<FirewallSection> section = new ArrayList<>();
}
