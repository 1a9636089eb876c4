// Stand-in for the platform's com.pelvanix.model.pan.PanZone: a Palo Alto zone
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

public class PanZone {
    protected String entityId;
    protected String name;
    protected PanReference virtualSystem;
    protected List<PanInterfaceReference> interfaces = new ArrayList<>();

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

    public PanReference getVirtualSystem() {
        return virtualSystem;
    }

    public void setVirtualSystem(PanReference virtualSystem) {
        this.virtualSystem = virtualSystem;
    }

    public List<PanInterfaceReference> getInterfaces() {
        return interfaces;
    }
}
