// Stand-in for the platform's com.pelvanix.model.pan.PanReference: a reference to a Palo Alto object
package com.pelvanix.model.pan;

@lombok.Getter
@lombok.Setter
public class PanReference {
    protected String entityId;
    protected String name;
    protected String type;
}
