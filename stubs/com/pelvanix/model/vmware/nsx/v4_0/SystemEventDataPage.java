// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.SystemEventDataPage: one page of NSX system events.
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
@lombok.Getter
public class SystemEventDataPage {
    @lombok.Setter
    protected PagingInfo pagingInfo;
    protected List<SystemEvent> systemEvent = new ArrayList<>();
}
