// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.HostSystem: a vCenter host (JSON form of the vim25 object).
package com.pelvanix.model.vmware.vcenter;


@lombok.Data
public class HostSystem {
    private java.util.List<ManagedObjectReference> datastore = new java.util.ArrayList<>();
}
