// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.Scope: the scope (e.g. datacenter) of an NSX object
package com.pelvanix.model.vmware.nsx.v4_0;

public class Scope {
    protected String id;
    protected String objectTypeName;
    protected String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjectTypeName() {
        return objectTypeName;
    }

    public void setObjectTypeName(String objectTypeName) {
        this.objectTypeName = objectTypeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
