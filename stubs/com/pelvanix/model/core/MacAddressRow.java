// Stand-in for the platform's com.pelvanix.model.core.MacAddressRow: one MAC address learnt on a switch port in a VLAN.
package com.pelvanix.model.core;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MacAddressRow {
    private String mac;
    private int vlanId;
    private Reference switchPort;
}
