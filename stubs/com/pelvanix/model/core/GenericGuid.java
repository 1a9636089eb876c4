// Stand-in for the platform's com.pelvanix.model.core.GenericGuid: the GUID of an object from its vendor id and manager id.
package com.pelvanix.model.core;

public class GenericGuid {
    private final String vendorId;
    private final String managerId;

    public GenericGuid(String vendorId, String managerId) {
        this.vendorId = vendorId;
        this.managerId = managerId;
    }

    public String getGuid() {
        return managerId + ":" + vendorId;
    }

    @Override
    public String toString() {
        return getGuid();
    }
}
