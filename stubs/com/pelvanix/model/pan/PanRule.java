// Stand-in for the platform's com.pelvanix.model.pan.PanRule: a Palo Alto security rule
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

public class PanRule {
    protected Integer sequenceId;
    protected String entityId;
    protected Boolean disabled;
    protected String action;
    protected String name;
    protected PanReference deviceGroup;
    protected List<PanReference> service = new ArrayList<>();
    protected PanMembership source;
    protected PanMembership destinations;
    protected Boolean targetNegate;
    protected List<String> fromZone = new ArrayList<>();
    protected List<String> toZone = new ArrayList<>();

    public Integer getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(Integer sequenceId) {
        this.sequenceId = sequenceId;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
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

    public List<PanReference> getService() {
        return service;
    }

    public PanMembership getSource() {
        return source;
    }

    public void setSource(PanMembership source) {
        this.source = source;
    }

    public PanMembership getDestinations() {
        return destinations;
    }

    public void setDestinations(PanMembership destinations) {
        this.destinations = destinations;
    }

    public Boolean getTargetNegate() {
        return targetNegate;
    }

    public void setTargetNegate(Boolean targetNegate) {
        this.targetNegate = targetNegate;
    }

    public List<String> getFromZone() {
        return fromZone;
    }

    public List<String> getToZone() {
        return toZone;
    }
}
