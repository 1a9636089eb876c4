// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VirtualMachineFileLayoutExFileInfo: one file of a VM (name, type, sizes).
package com.pelvanix.model.vmware.vcenter;

@lombok.Data
public class VirtualMachineFileLayoutExFileInfo {
    private int key;
    private String name;
    private String type;
    private long size;
    private long uniqueSize;
}
