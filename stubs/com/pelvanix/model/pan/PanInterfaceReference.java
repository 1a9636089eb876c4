// Stand-in for the platform's com.pelvanix.model.pan.PanInterfaceReference: a reference to a Palo Alto interface
package com.pelvanix.model.pan;

@lombok.Getter
@lombok.Setter
public class PanInterfaceReference extends PanReference {
    protected String interfaceType;
}
