// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.VdnScope: an NSX transport zone
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

public class VdnScope {
    protected String objectId;
    protected String objectTypeName;
    protected String vsmUuid;
    protected String name;
    protected Integer revision;
    protected Type type;
    protected String description;
    protected String clientHandle;
    protected String extendedAttributes;
    protected String id;
    protected Clusters clusters;
    protected Integer virtualWireCount;
    protected String controlPlaneMode;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectTypeName() {
        return objectTypeName;
    }

    public void setObjectTypeName(String objectTypeName) {
        this.objectTypeName = objectTypeName;
    }

    public String getVsmUuid() {
        return vsmUuid;
    }

    public void setVsmUuid(String vsmUuid) {
        this.vsmUuid = vsmUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getRevision() {
        return revision;
    }

    public void setRevision(Integer revision) {
        this.revision = revision;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClientHandle() {
        return clientHandle;
    }

    public void setClientHandle(String clientHandle) {
        this.clientHandle = clientHandle;
    }

    public String getExtendedAttributes() {
        return extendedAttributes;
    }

    public void setExtendedAttributes(String extendedAttributes) {
        this.extendedAttributes = extendedAttributes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Clusters getClusters() {
        return clusters;
    }

    public void setClusters(Clusters clusters) {
        this.clusters = clusters;
    }

    public Integer getVirtualWireCount() {
        return virtualWireCount;
    }

    public void setVirtualWireCount(Integer virtualWireCount) {
        this.virtualWireCount = virtualWireCount;
    }

    public String getControlPlaneMode() {
        return controlPlaneMode;
    }

    public void setControlPlaneMode(String controlPlaneMode) {
        this.controlPlaneMode = controlPlaneMode;
    }

    public static class Clusters {
        protected List<Cluster> cluster = new ArrayList<>();

        public List<Cluster> getCluster() {
            return cluster;
        }

        public static class Cluster {
            protected ClusterObj cluster;

            public ClusterObj getCluster() {
                return cluster;
            }

            public void setCluster(ClusterObj cluster) {
                this.cluster = cluster;
            }
        }
    }
}
