// Stand-in for the platform's com.pelvanix.model.pan.PanDeviceGroup: a Panorama device group
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class PanDeviceGroup {
    @lombok.Setter
    protected String entityId;
    @lombok.Setter
    protected String name;
    @lombok.Setter
    protected Boolean containsVMSeries;
    @lombok.Setter
    protected PanReference firewall;
    protected List<PanReference> devices = new ArrayList<>();
}
