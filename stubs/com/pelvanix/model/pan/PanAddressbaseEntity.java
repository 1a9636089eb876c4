// Stand-in for the platform's com.pelvanix.model.pan.PanAddressbaseEntity: the stored addresses of a Panorama manager
package com.pelvanix.model.pan;

public class PanAddressbaseEntity extends PanEntity {
    protected PanAddressbase entity;

    public PanAddressbase getEntity() {
        return entity;
    }

    public void setEntity(PanAddressbase entity) {
        this.entity = entity;
    }
}
