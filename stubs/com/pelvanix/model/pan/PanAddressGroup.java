// Stand-in for the platform's com.pelvanix.model.pan.PanAddressGroup: a Palo Alto address group
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

public class PanAddressGroup {
    protected String entityId;
    protected String name;
    protected String description;
    protected List<PanReference> member = new ArrayList<>();
    protected PanReference deviceGroup;
    protected String filter;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<PanReference> getMember() {
        return member;
    }

    public PanReference getDeviceGroup() {
        return deviceGroup;
    }

    public void setDeviceGroup(PanReference deviceGroup) {
        this.deviceGroup = deviceGroup;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
