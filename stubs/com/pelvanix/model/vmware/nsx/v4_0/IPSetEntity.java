// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.IPSetEntity: the stored NSX IP set
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Getter
@lombok.Setter
public class IPSetEntity extends NSXEntity {
    protected IPSet entity;
}
