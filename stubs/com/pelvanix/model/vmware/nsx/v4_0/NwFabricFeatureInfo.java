// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.NwFabricFeatureInfo: one network-fabric feature of NSX
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class NwFabricFeatureInfo {
    protected String name;
    protected String featureId;
    protected String version;
}
