// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.ResourceFabricStatus: the fabric status of one resource
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

public class ResourceFabricStatus {
    protected Member resource;
    protected List<NwFabricFeatureStatus> nwFabricFeatureStatus = new ArrayList<>();

    public Member getResource() {
        return resource;
    }

    public void setResource(Member resource) {
        this.resource = resource;
    }

    public List<NwFabricFeatureStatus> getNwFabricFeatureStatus() {
        return nwFabricFeatureStatus;
    }
}
