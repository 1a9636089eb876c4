// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.LogicalSwitchEntity: the stored NSX logical switch
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class LogicalSwitchEntity extends NSXEntity {
    protected LogicalSwitch entity;
}
