// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.Scope: the scope (e.g. datacenter) of an NSX object
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class Scope {
    protected String id;
    protected String objectTypeName;
    protected String name;
}
