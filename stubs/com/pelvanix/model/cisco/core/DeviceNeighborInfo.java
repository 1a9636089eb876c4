// Stand-in for the platform's com.pelvanix.model.cisco.core.DeviceNeighborInfo: a device seen on a port (from CDP/LLDP).
package com.pelvanix.model.cisco.core;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
public class DeviceNeighborInfo {
    private String localPortId;
    private String neighborPortId;
    private String deviceId;
}
