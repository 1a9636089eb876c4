// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.Type: the type name of an NSX object
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class Type {
    protected String typeName;
}
