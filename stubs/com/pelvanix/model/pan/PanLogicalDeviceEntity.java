// Stand-in for the platform's com.pelvanix.model.pan.PanLogicalDeviceEntity: the stored Palo Alto logical device
package com.pelvanix.model.pan;

@lombok.Getter
@lombok.Setter
public class PanLogicalDeviceEntity extends PanEntity {
    protected PanLogicalDevice entity;
}
