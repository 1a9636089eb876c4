// Stand-in for the platform's com.pelvanix.model.pan.PanVirtualRouter: a Palo Alto virtual router
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class PanVirtualRouter {
    @lombok.Setter
    protected String entityId;
    @lombok.Setter
    protected String name;
    protected List<PanReference> interfaces = new ArrayList<>();
    protected List<PanRoute> routes = new ArrayList<>();
    @lombok.Setter
    protected PanReference logicalDevice;
}
