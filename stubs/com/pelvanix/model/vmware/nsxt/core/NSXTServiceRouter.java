// Stand-in for the platform's com.pelvanix.model.vmware.nsxt.core.NSXTServiceRouter: the router device of an NSX-T service router and its active transport node.
package com.pelvanix.model.vmware.nsxt.core;

import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.routing.RouterDevice;

public class NSXTServiceRouter extends RouterDevice {
    /** The transport node the router is active on; null when it is on standby. */
    private Reference activeTransportNode;

    public Reference getActiveTransportNode() {
        return activeTransportNode;
    }
}
