// Stand-in for the platform's com.pelvanix.model.core.system.ModelConstants.
package com.pelvanix.model.core.system;

import com.pelvanix.model.protobufs.ObjectType;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

public final class ModelConstants {
    /** Inventory message type name to the inventory's object type and the entity type that it lists. */
    public static final Map<String, Pair<ObjectType, String>> inventoryMessageObjectType = new HashMap<>();

    static {
        String vcManager = com.pelvanix.model.vmware.vcenter.core.VCManager.ENTITY_TYPE;
        inventoryMessageObjectType.put("VMInventory", Pair.of(ObjectType.VM, vcManager));
        inventoryMessageObjectType.put("HostInventory", Pair.of(ObjectType.HOST, vcManager));
    }

    private ModelConstants() {
    }
}
