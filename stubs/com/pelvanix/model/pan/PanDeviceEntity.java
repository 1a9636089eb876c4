// Stand-in for the platform's com.pelvanix.model.pan.PanDeviceEntity: the stored Palo Alto device
package com.pelvanix.model.pan;

public class PanDeviceEntity extends PanEntity {
    protected PanDevice entity;

    public PanDevice getEntity() {
        return entity;
    }

    public void setEntity(PanDevice entity) {
        this.entity = entity;
    }
}
