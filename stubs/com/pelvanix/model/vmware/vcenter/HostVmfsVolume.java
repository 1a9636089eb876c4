// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.HostVmfsVolume: a VMFS volume.
package com.pelvanix.model.vmware.vcenter;


@lombok.Data
public class HostVmfsVolume {
    private String type;
    private String name;
    private long capacity;
    private int blockSizeMb;
    private int maxBlocks;
    private int majorVersion;
    private String version;
    private String uuid;
    private boolean vmfsUpgradable;
    private boolean ssd;
    private boolean local;
    private java.util.List<HostScsiDiskPartition> extent = new java.util.ArrayList<>();
}
