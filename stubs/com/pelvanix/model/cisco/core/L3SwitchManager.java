// Stand-in for the platform's com.pelvanix.model.cisco.core.L3SwitchManager: the manager (data source) of a layer-3 switch.
package com.pelvanix.model.cisco.core;

import com.pelvanix.model.core.BaseManager;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class L3SwitchManager extends BaseManager {
    public static final String ENTITY_TYPE = L3SwitchManager.class.getName() + ".config";

    private String ipAddress;
}
