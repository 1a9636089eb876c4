// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.NSXManager: the stored vendor object of an NSX manager.
package com.pelvanix.model.vmware.nsx.v4_0;

@lombok.Data
public class NSXManager {
    private String name;
    private String ipAddress;
    private String vcHostname;
}
