// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.ResourceFabricStatus: the fabric status of one resource
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class ResourceFabricStatus {
    @lombok.Setter
    protected Member resource;
    protected List<NwFabricFeatureStatus> nwFabricFeatureStatus = new ArrayList<>();
}
