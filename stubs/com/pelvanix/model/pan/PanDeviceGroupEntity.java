// Stand-in for the platform's com.pelvanix.model.pan.PanDeviceGroupEntity: the stored Panorama device group
package com.pelvanix.model.pan;

public class PanDeviceGroupEntity extends PanEntity {
    protected PanDeviceGroup entity;

    public PanDeviceGroup getEntity() {
        return entity;
    }

    public void setEntity(PanDeviceGroup entity) {
        this.entity = entity;
    }
}
