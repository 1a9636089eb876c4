// Stand-in for the platform's com.pelvanix.model.pan.PanVirtualSystemEntity: the stored Palo Alto virtual system
package com.pelvanix.model.pan;

public class PanVirtualSystemEntity extends PanEntity {
    protected PanVirtualSystem entity;

    public PanVirtualSystem getEntity() {
        return entity;
    }

    public void setEntity(PanVirtualSystem entity) {
        this.entity = entity;
    }
}
