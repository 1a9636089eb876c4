// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.NSXRecordEntity: the stored records of an NSX controller
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.List;

public class NSXRecordEntity extends NSXEntity {
    protected List<RecordEntity> entity = new ArrayList<>();
    protected String controllerIpAddress;

    public List<RecordEntity> getEntity() {
        return entity;
    }

    public String getControllerIpAddress() {
        return controllerIpAddress;
    }

    public void setControllerIpAddress(String controllerIpAddress) {
        this.controllerIpAddress = controllerIpAddress;
    }
}
