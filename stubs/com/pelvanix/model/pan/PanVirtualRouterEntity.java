// Stand-in for the platform's com.pelvanix.model.pan.PanVirtualRouterEntity: the stored Palo Alto virtual router
package com.pelvanix.model.pan;

public class PanVirtualRouterEntity extends PanEntity {
    protected PanVirtualRouter entity;

    public PanVirtualRouter getEntity() {
        return entity;
    }

    public void setEntity(PanVirtualRouter entity) {
        this.entity = entity;
    }
}
