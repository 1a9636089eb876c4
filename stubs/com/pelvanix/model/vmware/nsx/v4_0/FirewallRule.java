// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.FirewallRule: an NSX distributed firewall rule
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class FirewallRule {
    protected String precedence;
    protected Boolean disabled;
    protected Long id;
    protected String siProfile;
    protected Boolean logged;
    protected String notes;
    protected String action;
    protected String name;
    protected AppliedToList appliedToList;
    protected Short sectionId;
    protected FirewallServices services;
    protected FirewallSources sources;
    protected FirewallDestinations destinations;
}
