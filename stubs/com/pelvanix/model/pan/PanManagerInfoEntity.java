// Stand-in for the platform's com.pelvanix.model.pan.PanManagerInfoEntity: the stored Panorama manager
package com.pelvanix.model.pan;

@lombok.Getter
@lombok.Setter
public class PanManagerInfoEntity extends PanEntity {
    protected PanManagerInfo entity;
}
