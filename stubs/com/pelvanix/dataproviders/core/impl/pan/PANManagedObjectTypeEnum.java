// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.pan.PANManagedObjectTypeEnum: the kinds of physical-inventory objects a Panorama data provider reports.
package com.pelvanix.dataproviders.core.impl.pan;

public enum PANManagedObjectTypeEnum {
    NSXVMSeriesDevice,
    PhysicalDevice,
    VirtualSystem,
    DeviceGroup,
    LogicalDevice,
    VirtualRouter,
    Zone,
    LogicalInterface
}
