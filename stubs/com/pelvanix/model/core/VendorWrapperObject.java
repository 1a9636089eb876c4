// Stand-in for the platform's com.pelvanix.model.core.VendorWrapperObject: the stored _vendor value wrapping a VMware vendor object.
package com.pelvanix.model.core;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@lombok.Data
public class VendorWrapperObject {
    /** The wrapped object, stored with its class name ("@class"). */
    @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, property = "@class")
    private Object vmware;
}
