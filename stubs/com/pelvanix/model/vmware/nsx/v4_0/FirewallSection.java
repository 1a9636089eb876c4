// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.FirewallSection: a section of NSX firewall rules
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class FirewallSection {
    @lombok.Setter
    protected Long generationNumber;
    @lombok.Setter
    protected Long timestamp;
    @lombok.Setter
    protected String id;
    @lombok.Setter
    protected String name;
    protected List<FirewallRule> rule = new ArrayList<>();
}
