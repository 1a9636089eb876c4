// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.SecurityGroupTranslationEntity: the stored NSX translation of a security group
package com.pelvanix.model.vmware.nsx.v4_0;

public class SecurityGroupTranslationEntity extends NSXEntity {
    protected SecurityGroupTranslationVms vms;
    protected SecurityGroupTranslationIps ips;
    protected SecurityGroupTranslationMacs macs;
    protected SecurityGroupTranslationVnics vnics;

    public SecurityGroupTranslationVms getVms() {
        return vms;
    }

    public void setVms(SecurityGroupTranslationVms vms) {
        this.vms = vms;
    }

    public SecurityGroupTranslationIps getIps() {
        return ips;
    }

    public void setIps(SecurityGroupTranslationIps ips) {
        this.ips = ips;
    }

    public SecurityGroupTranslationMacs getMacs() {
        return macs;
    }

    public void setMacs(SecurityGroupTranslationMacs macs) {
        this.macs = macs;
    }

    public SecurityGroupTranslationVnics getVnics() {
        return vnics;
    }

    public void setVnics(SecurityGroupTranslationVnics vnics) {
        this.vnics = vnics;
    }
}
