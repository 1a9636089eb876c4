// Stand-in for the platform's com.pelvanix.model.vmware.common.core.BaseCoreEntity: an entity holding its vendor object.
package com.pelvanix.model.vmware.common.core;

import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.common.BaseEntity;

public class BaseCoreEntity {
    private BaseEntity vendorObject;

    /** Reads the vendor object from an SDM payload (its JSON). */
    public void parseAndSetVendorObject(byte[] payload) throws Exception {
        vendorObject = CommonUtils.getObjectMapper().readValue(payload, BaseEntity.class);
    }

    public BaseEntity getVendorObject() {
        return vendorObject;
    }
}
