// Stand-in for the platform's com.pelvanix.model.pan.PanAddressbaseEntity: the stored addresses of a Panorama manager
package com.pelvanix.model.pan;

@lombok.Getter
@lombok.Setter
public class PanAddressbaseEntity extends PanEntity {
    protected PanAddressbase entity;
}
