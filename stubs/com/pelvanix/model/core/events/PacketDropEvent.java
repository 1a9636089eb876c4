// Stand-in for the platform's com.pelvanix.model.core.events.PacketDropEvent: a packet-drop alert raised on a switch port.
package com.pelvanix.model.core.events;

import com.pelvanix.model.protobufs.ObjectType;

public class PacketDropEvent extends ImpactedDevicePacketDropEvent {
    public PacketDropEvent() {
    }

    public PacketDropEvent(ObjectType entityType) {
        setEntityType(entityType);
    }
}
