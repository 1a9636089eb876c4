// Stand-in for the platform's com.pelvanix.model.pan.PanVirtualSystem: a Palo Alto virtual system
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class PanVirtualSystem {
    @lombok.Setter
    protected String entityId;
    @lombok.Setter
    protected String id;
    @lombok.Setter
    protected String name;
    @lombok.Setter
    protected PanReference deviceGroup;
    @lombok.Setter
    protected PanReference logicalDevice;
    protected List<PanReference> panZones = new ArrayList<>();
    protected List<PanReference> virtualRouters = new ArrayList<>();
}
