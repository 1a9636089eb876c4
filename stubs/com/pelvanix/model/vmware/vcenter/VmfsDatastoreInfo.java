// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.VmfsDatastoreInfo: the VMFS details of a datastore.
package com.pelvanix.model.vmware.vcenter;


@lombok.Data
public class VmfsDatastoreInfo {
    private String name;
    private String url;
    private long freeSpace;
    private long maxFileSize;
    private long maxPhysicalRDMFileSize;
    private long maxVirtualRDMFileSize;
    private long timestamp;
    private HostVmfsVolume vmfs;
}
