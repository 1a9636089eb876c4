// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.NwFabricFeatureInfo: one network-fabric feature of NSX
package com.pelvanix.model.vmware.nsx.v4_0;

public class NwFabricFeatureInfo {
    protected String name;
    protected String featureId;
    protected String version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
