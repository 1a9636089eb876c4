// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.ServiceReference: a service named by a firewall rule
package com.pelvanix.model.vmware.nsx.v4_0;

public class ServiceReference {
    protected String name;
    protected Boolean isValid;
    protected String type;
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
