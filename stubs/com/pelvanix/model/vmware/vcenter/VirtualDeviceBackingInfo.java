// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VirtualDeviceBackingInfo: what backs a virtual device (JSON form of the vim25 object; the subclass named by "@class").
package com.pelvanix.model.vmware.vcenter;

@lombok.Data
@com.fasterxml.jackson.annotation.JsonTypeInfo(use = com.fasterxml.jackson.annotation.JsonTypeInfo.Id.CLASS, property = "@class")
public class VirtualDeviceBackingInfo {
    private ManagedObjectReference datastore;
}
