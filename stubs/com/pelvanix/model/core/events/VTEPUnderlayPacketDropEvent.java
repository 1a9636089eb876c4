// Stand-in for the platform's com.pelvanix.model.core.events.VTEPUnderlayPacketDropEvent: a packet-drop alert passed on to a VTEP over the dropping switch port.
package com.pelvanix.model.core.events;

import com.pelvanix.model.core.Reference;

public class VTEPUnderlayPacketDropEvent extends ImpactedDevicePacketDropEvent {
    private Reference host;
    private Reference vtep;
    private Reference distributedVirtualSwitch;

    public Reference getHost() { return host; }
    public void setHost(Reference host) { this.host = host; }
    public Reference getVtep() { return vtep; }
    public void setVtep(Reference vtep) { this.vtep = vtep; }
    public Reference getDistributedVirtualSwitch() { return distributedVirtualSwitch; }
    public void setDistributedVirtualSwitch(Reference distributedVirtualSwitch) { this.distributedVirtualSwitch = distributedVirtualSwitch; }
}
