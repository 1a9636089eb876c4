// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.VdnScope: an NSX transport zone
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
@lombok.Setter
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

    @lombok.Getter
    public static class Clusters {
        protected List<Cluster> cluster = new ArrayList<>();

        @lombok.Getter
        @lombok.Setter
        public static class Cluster {
            protected ClusterObj cluster;
        }
    }
}
