// Stand-in for the platform's com.pelvanix.model.pan.PanDeviceEntity: the stored Palo Alto device
package com.pelvanix.model.pan;

@lombok.Getter
@lombok.Setter
public class PanDeviceEntity extends PanEntity {
    protected PanDevice entity;
}
