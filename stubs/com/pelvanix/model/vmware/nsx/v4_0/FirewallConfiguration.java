// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.FirewallConfiguration: an NSX firewall configuration (its sections and rules).
package com.pelvanix.model.vmware.nsx.v4_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
@lombok.Getter
@lombok.Setter
public class FirewallConfiguration {
    protected String contextId;
    protected Long timestamp;
    protected Long generationNumber;
    protected FirewallLayer3Sections layer3Sections;
    protected FirewallLayer2Sections layer2Sections;
    protected FirewallLayer3RedirectSections layer3RedirectSections;
}
