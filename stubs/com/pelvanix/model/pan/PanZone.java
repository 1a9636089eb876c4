// Stand-in for the platform's com.pelvanix.model.pan.PanZone: a Palo Alto zone
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class PanZone {
    @lombok.Setter
    protected String entityId;
    @lombok.Setter
    protected String name;
    @lombok.Setter
    protected PanReference virtualSystem;
    protected List<PanInterfaceReference> interfaces = new ArrayList<>();
}
