// Stand-in for the platform's com.pelvanix.model.pan.PanManagerInfoEntity: the stored Panorama manager
package com.pelvanix.model.pan;

public class PanManagerInfoEntity extends PanEntity {
    protected PanManagerInfo entity;

    public PanManagerInfo getEntity() {
        return entity;
    }

    public void setEntity(PanManagerInfo entity) {
        this.entity = entity;
    }
}
