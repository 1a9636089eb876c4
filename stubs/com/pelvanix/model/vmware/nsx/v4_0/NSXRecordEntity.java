// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.NSXRecordEntity: the stored records of an NSX controller
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

@lombok.Getter
public class NSXRecordEntity extends NSXEntity {
    protected List<RecordEntity> entity = new ArrayList<>();
    @lombok.Setter
    protected String controllerIpAddress;
}
