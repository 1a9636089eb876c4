// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.SourceORDestination: a source or destination of a firewall rule
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class SourceORDestination {
    protected String name;
    protected Boolean isValid;
    protected String type;
    protected String value;
}
