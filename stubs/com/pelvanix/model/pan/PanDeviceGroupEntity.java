// Stand-in for the platform's com.pelvanix.model.pan.PanDeviceGroupEntity: the stored Panorama device group
package com.pelvanix.model.pan;

@lombok.Getter
@lombok.Setter
public class PanDeviceGroupEntity extends PanEntity {
    protected PanDeviceGroup entity;
}
