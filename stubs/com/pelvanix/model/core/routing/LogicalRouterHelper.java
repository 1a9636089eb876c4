// Stand-in for the platform's com.pelvanix.model.core.routing.LogicalRouterHelper: tells NSX-T routers' kinds apart.
package com.pelvanix.model.core.routing;

import com.pelvanix.model.core.routing.interfaces.ILogicalRouter;

public final class LogicalRouterHelper {
    /** Router types of NSX-T routers: tier-0 and tier-1 routers and their service routers. */
    public static final String NSXT_TIER0 = "NSXT_TIER0";
    public static final String NSXT_TIER1 = "NSXT_TIER1";
    public static final String NSXT_SERVICE_ROUTER = "NSXT_SERVICE_ROUTER";

    private LogicalRouterHelper() {
    }

    public static boolean isNsxtRouter(ILogicalRouter router) {
        return isNsxtTierRouter(router) || isNsxtSRRouter(router);
    }

    public static boolean isNsxtTierRouter(ILogicalRouter router) {
        return NSXT_TIER0.equals(router.getRouterType()) || NSXT_TIER1.equals(router.getRouterType());
    }

    public static boolean isNsxtSRRouter(ILogicalRouter router) {
        return NSXT_SERVICE_ROUTER.equals(router.getRouterType());
    }
}
