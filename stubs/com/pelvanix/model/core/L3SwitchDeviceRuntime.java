// Stand-in for the platform's com.pelvanix.model.core.L3SwitchDeviceRuntime: the runtime state (_runtime) of a layer-3 switch.
package com.pelvanix.model.core;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class L3SwitchDeviceRuntime extends BaseCoreEntity {
    private MacAddressTable macAddTable;
}
