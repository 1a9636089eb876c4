// Stand-in for the platform's com.pelvanix.model.pan.PanLogicalDevice: a Palo Alto logical device
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class PanLogicalDevice {
    @lombok.Setter
    protected String entityId;
    @lombok.Setter
    protected String name;
    @lombok.Setter
    protected String type;
    protected List<PanReference> deviceGroups = new ArrayList<>();
    protected List<PanReference> virtualSystems = new ArrayList<>();
    protected List<PanReference> virtualRouters = new ArrayList<>();
    protected List<PanReference> device = new ArrayList<>();
}
