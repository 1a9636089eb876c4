// Stand-in for the platform's com.pelvanix.model.pan.PanManagerInfo: a Panorama manager
package com.pelvanix.model.pan;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class PanManagerInfo {
    protected List<PanReference> deviceGroup = new ArrayList<>();
    @lombok.Setter
    protected String fqdn;
    @lombok.Setter
    protected String ipAddress;
    @lombok.Setter
    protected Long lastSyncedTime;
    @lombok.Setter
    protected String nsxIPAddress;
    @lombok.Setter
    protected String managerId;
    @lombok.Setter
    protected String status;
}
