// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.NwFabricFeatureStatus: a fabric feature status of one resource
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class NwFabricFeatureStatus {
    protected String featureId;
    protected String featureVersion;
    protected String updateAvailable;
    protected String status;
    protected String installed;
    protected String enabled;
}
