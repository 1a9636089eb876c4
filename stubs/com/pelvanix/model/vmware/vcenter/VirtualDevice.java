// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VirtualDevice: a device of a VM's virtual hardware (JSON form of the vim25 object; the subclass named by "@class").
package com.pelvanix.model.vmware.vcenter;

@lombok.Data
@com.fasterxml.jackson.annotation.JsonTypeInfo(use = com.fasterxml.jackson.annotation.JsonTypeInfo.Id.CLASS, property = "@class")
public class VirtualDevice {
    private int key;
    private Integer controllerKey;
    private Integer unitNumber;
    private VirtualDeviceBackingInfo backing;
}
