// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.vmware.nsx.NSXManagedObjectTypeEnum: the kinds of objects an NSX data provider reports.
package com.pelvanix.dataproviders.core.impl.vmware.nsx;

public enum NSXManagedObjectTypeEnum {
    FabricFeaturesInfo,
    LogicalSwitch,
    VDNScope("VdnScope"),
    SecurityGroup,
    FirewallConfiguration,
    SecurityGroupTranslation,
    Application,
    SecurityTag,
    SecurityTagMembership,
    IPSet,
    SystemEvent;

    /** The object's name in the SDM type, when it differs from the constant's. */
    final String upstreamName;

    NSXManagedObjectTypeEnum() {
        this.upstreamName = name();
    }

    NSXManagedObjectTypeEnum(String upstreamName) {
        this.upstreamName = upstreamName;
    }
}
