// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.PagedSystemEventList: the NSX system-event list response.
package com.pelvanix.model.vmware.nsx.v4_0;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
@lombok.Getter
@lombok.Setter
public class PagedSystemEventList {
    protected SystemEventDataPage dataPage;
}
