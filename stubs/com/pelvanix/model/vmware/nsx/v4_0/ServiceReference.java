// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.ServiceReference: a service named by a firewall rule
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class ServiceReference {
    protected String name;
    protected Boolean isValid;
    protected String type;
    protected String value;
}
