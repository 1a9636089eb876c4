// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.FirewallConfiguration: an NSX firewall configuration (its sections and rules).
package com.pelvanix.model.vmware.nsx.v4_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class FirewallConfiguration {
    protected String contextId;
    protected Long timestamp;
    protected Long generationNumber;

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
}
