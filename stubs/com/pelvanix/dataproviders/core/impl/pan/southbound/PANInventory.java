// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.pan.southbound.PANInventory: the inventory a Panorama data provider reads.
package com.pelvanix.dataproviders.core.impl.pan.southbound;

public class PANInventory {

    /** The kinds of Panorama inventory, each with the entity type its stored entities carry. */
    public enum PANInventoryTypeEnum {
        Manager,
        DeviceGroup,
        Firewall,
        Addressbase,
        Servicebase,
        NSXVMSeriesDevice,
        PhysicalDevice,
        LogicalDevice,
        VirtualSystem,
        VirtualRouter,
        Zone,
        LogicalInterface;

        public String getEntityType() {
            return name();
        }
    }
}
