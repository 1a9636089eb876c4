// Stand-in for the platform's com.pelvanix.model.pan.PanEntity: base of the stored Palo Alto (Panorama) entities: manager, id and type of an object
package com.pelvanix.model.pan;

@lombok.Getter
@lombok.Setter
public class PanEntity {
    protected String managerId;
    protected String entityId;
    protected String entityType;
}
