// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.VCManager: a vCenter manager with its address.
package com.pelvanix.model.vmware.vcenter.core;

import com.pelvanix.model.core.BaseManager;

public class VCManager extends BaseManager {
    public static final String ENTITY_TYPE = VCManager.class.getName() + ".config";
    private String fqdn;
    private String ipAddress;

    public String getFqdn() {
        return fqdn;
    }

    public void setFqdn(String fqdn) {
        this.fqdn = fqdn;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    private com.pelvanix.model.vmware.vcenter.core.helper.VCenterSddcType sddcType;
    private java.util.Set<com.pelvanix.model.core.Reference> associatedManagers = new java.util.LinkedHashSet<>();

    public com.pelvanix.model.vmware.vcenter.core.helper.VCenterSddcType getSddcType() {
        return sddcType;
    }

    public void setSddcType(com.pelvanix.model.vmware.vcenter.core.helper.VCenterSddcType sddcType) {
        this.sddcType = sddcType;
    }

    public java.util.Set<com.pelvanix.model.core.Reference> getAssociatedManagers() {
        return associatedManagers;
    }

    public void addAssociatedManager(com.pelvanix.model.core.Reference manager) {
        associatedManagers.add(manager);
    }
}
