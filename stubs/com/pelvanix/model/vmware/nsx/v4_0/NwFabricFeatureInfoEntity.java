// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.NwFabricFeatureInfoEntity: the stored NSX network-fabric features
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class NwFabricFeatureInfoEntity extends NSXEntity {
    protected List<NwFabricFeatureInfo> entity = new ArrayList<>();
}
