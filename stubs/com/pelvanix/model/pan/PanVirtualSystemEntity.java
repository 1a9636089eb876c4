// Stand-in for the platform's com.pelvanix.model.pan.PanVirtualSystemEntity: the stored Palo Alto virtual system
package com.pelvanix.model.pan;

@lombok.Getter
@lombok.Setter
public class PanVirtualSystemEntity extends PanEntity {
    protected PanVirtualSystem entity;
}
