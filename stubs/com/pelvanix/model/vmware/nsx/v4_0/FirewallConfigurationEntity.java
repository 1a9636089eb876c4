// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.FirewallConfigurationEntity: the stored NSX firewall configuration.
package com.pelvanix.model.vmware.nsx.v4_0;

public class FirewallConfigurationEntity extends NSXEntity {
    private FirewallConfiguration entity;

    public FirewallConfiguration getEntity() {
        return entity;
    }

    public void setEntity(FirewallConfiguration entity) {
        this.entity = entity;
    }
}
