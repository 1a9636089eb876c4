// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.SystemEvent: one NSX manager system event.
package com.pelvanix.model.vmware.nsx.v4_0;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
@lombok.Getter
@lombok.Setter
public class SystemEvent {
    protected int eventId;
    protected long timestamp;
}
