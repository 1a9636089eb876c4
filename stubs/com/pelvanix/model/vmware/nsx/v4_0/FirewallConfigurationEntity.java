// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.FirewallConfigurationEntity: the stored NSX firewall configuration.
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class FirewallConfigurationEntity extends NSXEntity {
    private FirewallConfiguration entity;
}
