// Stand-in for the platform's com.pelvanix.model.pan.PanInterfaceEntity: the stored Palo Alto logical interface
package com.pelvanix.model.pan;

public class PanInterfaceEntity extends PanEntity {
    protected PanInterface entity;

    public PanInterface getEntity() {
        return entity;
    }

    public void setEntity(PanInterface entity) {
        this.entity = entity;
    }
}
