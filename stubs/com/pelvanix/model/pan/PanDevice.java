// Stand-in for the platform's com.pelvanix.model.pan.PanDevice: a Palo Alto device
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class PanDevice {
    @lombok.Setter
    protected String entityId;
    @lombok.Setter
    protected String name;
    @lombok.Setter
    protected String ipAddress;
    @lombok.Setter
    protected String family;
    @lombok.Setter
    protected PanReference logicalDevice;
    protected List<PanReference> vsys = new ArrayList<>();
    @lombok.Setter
    protected String serial;
    @lombok.Setter
    protected String multiVsys;
    @lombok.Setter
    protected String connected;
    @lombok.Setter
    protected String swVersion;
    @lombok.Setter
    protected String model;
}
