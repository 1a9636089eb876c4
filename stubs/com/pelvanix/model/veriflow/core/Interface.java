// Stand-in for the platform's com.pelvanix.model.veriflow.core.Interface: an interface of a parsed device.
package com.pelvanix.model.veriflow.core;

import com.pelvanix.model.veriflow.core.enums.DeviceInterfaceType;

import java.util.List;

@lombok.Data
@lombok.NoArgsConstructor
public class Interface {
    private String name;
    private String id;
    private String vendorIdOverride;
    private String macAddress;
    private String ipPrefix;
    private boolean adminUp;
    private boolean operUp;
    private boolean switchport;
    private int vlan;
    private List<IdRange> trunkVlans;
    private DeviceInterfaceType type;
    private Neighbor linkNextHop;
}
