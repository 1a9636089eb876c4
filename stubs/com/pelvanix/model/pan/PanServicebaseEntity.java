// Stand-in for the platform's com.pelvanix.model.pan.PanServicebaseEntity: the stored services of a Panorama manager
package com.pelvanix.model.pan;

public class PanServicebaseEntity extends PanEntity {
    protected PanServicebase entity;

    public PanServicebase getEntity() {
        return entity;
    }

    public void setEntity(PanServicebase entity) {
        this.entity = entity;
    }
}
