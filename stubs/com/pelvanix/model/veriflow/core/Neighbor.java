// Stand-in for the platform's com.pelvanix.model.veriflow.core.Neighbor: the device and interface at the other end of a link.
package com.pelvanix.model.veriflow.core;

@lombok.Data
@lombok.NoArgsConstructor
@lombok.AllArgsConstructor
public class Neighbor {
    private String deviceName;
    private String interfaceName;
}
