// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.Member: an NSX object referenced as a member
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class Member {
    protected String objectId;
    protected String objectTypeName;
    protected String vsmUuid;
    protected Byte revision;
    protected String clientHandle;
    protected String extendedAttributes;
    protected Type type;
    protected String name;
    protected Scope scope;
}
