// Stand-in for the platform's com.pelvanix.model.pan.PanFirewall: a Palo Alto firewall with its rules
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

public class PanFirewall {
    protected String entityId;
    protected String name;
    protected PanReference deviceGroup;
    protected List<PanRule> preRule = new ArrayList<>();
    protected List<PanRule> postRule = new ArrayList<>();
    protected List<PanRule> preRuleShared = new ArrayList<>();
    protected List<PanRule> postRuleShared = new ArrayList<>();

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PanReference getDeviceGroup() {
        return deviceGroup;
    }

    public void setDeviceGroup(PanReference deviceGroup) {
        this.deviceGroup = deviceGroup;
    }

    public List<PanRule> getPreRule() {
        return preRule;
    }

    public List<PanRule> getPostRule() {
        return postRule;
    }

    public List<PanRule> getPreRuleShared() {
        return preRuleShared;
    }

    public List<PanRule> getPostRuleShared() {
        return postRuleShared;
    }
}
