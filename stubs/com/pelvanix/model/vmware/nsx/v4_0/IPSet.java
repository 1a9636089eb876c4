// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.IPSet: an NSX IP set
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class IPSet {
    protected String objectId;
    protected String objectTypeName;
    protected String vsmUuid;
    protected Byte revision;
    protected String clientHandle;
    protected String extendedAttributes;
    protected Type type;
    protected String name;
    protected String description;
    protected String value;
}
