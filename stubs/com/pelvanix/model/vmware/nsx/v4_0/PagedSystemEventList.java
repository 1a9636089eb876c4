// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.PagedSystemEventList: the NSX system-event list response.
package com.pelvanix.model.vmware.nsx.v4_0;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class PagedSystemEventList {
    protected SystemEventDataPage dataPage;

    public SystemEventDataPage getDataPage() {
        return dataPage;
    }

    public void setDataPage(SystemEventDataPage dataPage) {
        this.dataPage = dataPage;
    }
}
