// Stand-in for the platform's com.pelvanix.model.pan.PanZoneEntity: the stored Palo Alto zone
package com.pelvanix.model.pan;

public class PanZoneEntity extends PanEntity {
    protected PanZone entity;

    public PanZone getEntity() {
        return entity;
    }

    public void setEntity(PanZone entity) {
        this.entity = entity;
    }
}
