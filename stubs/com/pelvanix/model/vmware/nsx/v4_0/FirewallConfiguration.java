// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.FirewallConfiguration: an NSX firewall configuration (its sections and rules).
package com.pelvanix.model.vmware.nsx.v4_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class FirewallConfiguration {
    protected String contextId;
    protected Long timestamp;
    protected Long generationNumber;
    protected FirewallLayer3Sections layer3Sections;
    protected FirewallLayer2Sections layer2Sections;
    protected FirewallLayer3RedirectSections layer3RedirectSections;

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getGenerationNumber() {
        return generationNumber;
    }

    public void setGenerationNumber(Long generationNumber) {
        this.generationNumber = generationNumber;
    }

    public FirewallLayer3Sections getLayer3Sections() {
        return layer3Sections;
    }

    public void setLayer3Sections(FirewallLayer3Sections layer3Sections) {
        this.layer3Sections = layer3Sections;
    }

    public FirewallLayer2Sections getLayer2Sections() {
        return layer2Sections;
    }

    public void setLayer2Sections(FirewallLayer2Sections layer2Sections) {
        this.layer2Sections = layer2Sections;
    }

    public FirewallLayer3RedirectSections getLayer3RedirectSections() {
        return layer3RedirectSections;
    }

    public void setLayer3RedirectSections(FirewallLayer3RedirectSections layer3RedirectSections) {
        this.layer3RedirectSections = layer3RedirectSections;
    }
}
