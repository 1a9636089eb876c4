// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.DistributedVirtualSwitchData: a vCenter distributed switch and its hosts.
package com.pelvanix.model.vmware.vcenter.core;

import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.core.BaseDataEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.vmware.vcenter.VmwareDistributedVirtualSwitch;

import java.util.HashSet;
import java.util.Set;

public class DistributedVirtualSwitchData extends BaseDataEntity {
    private IpfixState ipfixState;
    private Set<Reference> hosts = new HashSet<>();
    private DvsBackingType dvsBackingType;

    /** Parses a config SDM payload (a VmwareDistributedVirtualSwitch as JSON) and keeps it as the vendor object. */
    public void parseVendorObject(byte[] bytes) throws Exception {
        vendorObject = CommonUtils.parseObject(bytes, VmwareDistributedVirtualSwitch.class);
    }

    public DvsBackingType getDvsBackingType() {
        return dvsBackingType;
    }

    public IpfixState getIpfixState() {
        return ipfixState;
    }

    public void setIpfixState(IpfixState ipfixState) {
        this.ipfixState = ipfixState;
    }

    public Set<Reference> getHosts() {
        return hosts;
    }
}
