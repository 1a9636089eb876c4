// Stand-in for the platform's com.pelvanix.model.pan.PanInterfaceEntity: the stored Palo Alto logical interface
package com.pelvanix.model.pan;

@lombok.Getter
@lombok.Setter
public class PanInterfaceEntity extends PanEntity {
    protected PanInterface entity;
}
