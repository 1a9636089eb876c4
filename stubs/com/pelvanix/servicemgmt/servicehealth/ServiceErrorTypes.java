// Stand-in for the platform's com.pelvanix.servicemgmt.servicehealth.ServiceErrorTypes: the error codes each service type can report.
package com.pelvanix.servicemgmt.servicehealth;

import java.util.Map;
import java.util.Set;

public class ServiceErrorTypes {
    private final Map<ServiceType, Set<ServiceErrorCode>> codes;

    public ServiceErrorTypes(Map<ServiceType, Set<ServiceErrorCode>> codes) {
        this.codes = codes;
    }
}
