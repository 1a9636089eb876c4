// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VCManager: the stored vendor object of a vCenter server.
package com.pelvanix.model.vmware.vcenter;

@lombok.Data
public class VCManager {
    private String name;
    private String ipAddress;
}
