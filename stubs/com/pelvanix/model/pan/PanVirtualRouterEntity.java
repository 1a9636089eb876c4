// Stand-in for the platform's com.pelvanix.model.pan.PanVirtualRouterEntity: the stored Palo Alto virtual router
package com.pelvanix.model.pan;

@lombok.Getter
@lombok.Setter
public class PanVirtualRouterEntity extends PanEntity {
    protected PanVirtualRouter entity;
}
