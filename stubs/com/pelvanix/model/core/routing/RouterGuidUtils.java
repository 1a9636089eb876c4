// Stand-in for the platform's com.pelvanix.model.core.routing.RouterGuidUtils: GUIDs of router devices, logical routers and routes.
package com.pelvanix.model.core.routing;

public final class RouterGuidUtils {
    private RouterGuidUtils() {
    }

    public static String getRouterDeviceGuid(String managerId, String deviceId) {
        return "RouterDevice:" + managerId + ":" + deviceId;
    }

    public static String getLogicalRouterGuid(String managerId, String routerId) {
        return "LogicalRouter:" + managerId + ":" + routerId;
    }

    /** A route's GUID: its logical router's GUID with the route's network, next hop and interface. */
    public static String getRouteGuid(String logicalRouterGuid, Route route) {
        return logicalRouterGuid + ":" + route.getNetwork() + ":" + route.getNextHopIp() + ":" + route.getInterfaceName();
    }
}
