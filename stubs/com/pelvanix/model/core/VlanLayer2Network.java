// Stand-in for the platform's com.pelvanix.model.core.VlanLayer2Network: a VLAN layer-2 network.
package com.pelvanix.model.core;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class VlanLayer2Network extends Layer2Network {
    /** The object type number of the entity. */
    @JsonIgnore
    public int getEntityType() {
        return getModelKey().getObjectType();
    }
}
