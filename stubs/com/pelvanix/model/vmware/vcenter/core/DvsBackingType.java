// Stand-in for the platform's com.pelvanix.model.vmware.vcenter.core.DvsBackingType: what backs a distributed switch.
package com.pelvanix.model.vmware.vcenter.core;

public enum DvsBackingType {
    VDS
}
