// Stand-in for the platform's com.pelvanix.model.pan.PanLogicalDeviceEntity: the stored Palo Alto logical device
package com.pelvanix.model.pan;

public class PanLogicalDeviceEntity extends PanEntity {
    protected PanLogicalDevice entity;

    public PanLogicalDevice getEntity() {
        return entity;
    }

    public void setEntity(PanLogicalDevice entity) {
        this.entity = entity;
    }
}
