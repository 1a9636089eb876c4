// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.ManagedEntity: a stored vCenter vendor object (name and managed object reference).
package com.pelvanix.model.vmware.vcenter;

@lombok.Data
public class ManagedEntity {
    private String name;
    private ManagedObjectReference mor;
}
