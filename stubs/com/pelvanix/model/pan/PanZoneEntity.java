// Stand-in for the platform's com.pelvanix.model.pan.PanZoneEntity: the stored Palo Alto zone
package com.pelvanix.model.pan;

@lombok.Getter
@lombok.Setter
public class PanZoneEntity extends PanEntity {
    protected PanZone entity;
}
