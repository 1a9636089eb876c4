// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.FirewallSection: a section of NSX firewall rules
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

public class FirewallSection {
    protected Long generationNumber;
    protected Long timestamp;
    protected String id;
    protected String name;
    protected List<FirewallRule> rule = new ArrayList<>();

    public Long getGenerationNumber() {
        return generationNumber;
    }

    public void setGenerationNumber(Long generationNumber) {
        this.generationNumber = generationNumber;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FirewallRule> getRule() {
        return rule;
    }
}
