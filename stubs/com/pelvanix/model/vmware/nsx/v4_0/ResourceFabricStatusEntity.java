// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.ResourceFabricStatusEntity: the stored NSX fabric statuses
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class ResourceFabricStatusEntity extends NSXEntity {
    protected List<ResourceFabricStatus> entity = new ArrayList<>();
}
