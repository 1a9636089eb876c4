// Stand-in for the platform's com.pelvanix.model.core.routing.RouterDevice: the routing part of a device: its logical routers and router interfaces.
package com.pelvanix.model.core.routing;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;

import java.util.HashSet;
import java.util.Set;

public class RouterDevice extends com.pelvanix.model.core.BaseDataEntity {
    /** The devices (such as switches) that do this router device's routing. */
    private Set<Reference> associatedDevices = new HashSet<>();

    public Set<Reference> getAssociatedDevices() {
        return associatedDevices;
    }

    public void addAssociatedDevice(Reference device) {
        associatedDevices.add(device);
    }

    public boolean hasRouterInterface(Reference routerInterface) {
        return routerInterfaces.contains(routerInterface);
    }

    public void addRouterInterface(Reference routerInterface) {
        routerInterfaces.add(routerInterface);
    }
    private Set<Reference> logicalRouters = new HashSet<>();
    private Set<Reference> routerInterfaces = new HashSet<>();

    public Set<Reference> getLogicalRouters() {
        return logicalRouters;
    }

    public void setLogicalRouters(Set<Reference> logicalRouters) {
        this.logicalRouters = logicalRouters;
    }

    public Set<Reference> getRouterInterfaces() {
        return routerInterfaces;
    }

    public void setRouterInterfaces(Set<Reference> routerInterfaces) {
        this.routerInterfaces = routerInterfaces;
    }
}
