// Stand-in for the platform's com.pelvanix.model.core.events.ImpactedSwitchPortPacketDropEvent: a packet-drop alert passed on to a PNIC switch port.
package com.pelvanix.model.core.events;

import com.pelvanix.model.core.Reference;

public class ImpactedSwitchPortPacketDropEvent extends ImpactedDevicePacketDropEvent {
    private Reference impactedSwitchPort;

    public Reference getImpactedSwitchPort() { return impactedSwitchPort; }
    public void setImpactedSwitchPort(Reference impactedSwitchPort) { this.impactedSwitchPort = impactedSwitchPort; }
}
