// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.SystemEvent: one NSX manager system event.
package com.pelvanix.model.vmware.nsx.v4_0;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class SystemEvent {
    protected int eventId;
    protected long timestamp;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
