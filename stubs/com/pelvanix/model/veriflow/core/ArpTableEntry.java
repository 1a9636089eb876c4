// Stand-in for the platform's com.pelvanix.model.veriflow.core.ArpTableEntry: an IP-to-MAC binding of a device.
package com.pelvanix.model.veriflow.core;

@lombok.Data
@lombok.NoArgsConstructor
@lombok.AllArgsConstructor
public class ArpTableEntry {
    private String ipAddress;
    private String macAddress;
    private String interfaceName;
    private int vlan;
    private boolean dynamic;
    private boolean incomplete;
    private String age;
    private String vendorData;
    private int flags;
    private String vrf;
}
