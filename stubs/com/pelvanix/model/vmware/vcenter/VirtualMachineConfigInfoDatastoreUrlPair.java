// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VirtualMachineConfigInfoDatastoreUrlPair: a datastore's name and URL in a VM's configuration.
package com.pelvanix.model.vmware.vcenter;

@lombok.Data
public class VirtualMachineConfigInfoDatastoreUrlPair {
    private String name;
    private String url;
}
