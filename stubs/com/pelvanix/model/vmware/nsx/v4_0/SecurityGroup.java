// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.SecurityGroup: an NSX security group
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class SecurityGroup {
    @lombok.Setter
    protected String objectId;
    @lombok.Setter
    protected String objectTypeName;
    @lombok.Setter
    protected String vsmUuid;
    @lombok.Setter
    protected Byte revision;
    @lombok.Setter
    protected String clientHandle;
    @lombok.Setter
    protected String extendedAttributes;
    @lombok.Setter
    protected Type type;
    @lombok.Setter
    protected String name;
    protected List<Member> member = new ArrayList<>();
    @lombok.Setter
    protected String description;
    @lombok.Setter
    protected Object dynamicMemberDefinition;
    @lombok.Setter
    protected Scope scope;
    @lombok.Setter
    protected String inheritanceAllowed;
}
