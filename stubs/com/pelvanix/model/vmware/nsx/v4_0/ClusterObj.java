// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.ClusterObj: a cluster as NSX describes it
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class ClusterObj {
    protected String objectId;
    protected String objectTypeName;
    protected String vsmUuid;
    protected Integer revision;
    protected String clientHandle;
    protected String extendedAttributes;
    protected Type type;
    protected String name;
    protected Scope scope;

    @lombok.Getter
    @lombok.Setter
    public static class Scope {
        protected String id;
        protected String objectTypeName;
        protected String name;
    }
}
