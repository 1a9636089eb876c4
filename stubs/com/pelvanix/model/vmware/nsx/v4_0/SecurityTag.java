// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.SecurityTag: an NSX security tag
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class SecurityTag {
    protected String objectId;
    protected String objectTypeName;
    protected String vsmUuid;
    protected Short revision;
    protected String clientHandle;
    protected String extendedAttributes;
    protected Type type;
    protected String name;
    protected String description;
    protected Boolean systemResource;
}
