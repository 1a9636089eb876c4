// Stand-in for the platform's com.pelvanix.model.pan.PanServicebaseEntity: the stored services of a Panorama manager
package com.pelvanix.model.pan;

@lombok.Getter
@lombok.Setter
public class PanServicebaseEntity extends PanEntity {
    protected PanServicebase entity;
}
