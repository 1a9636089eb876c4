// Stand-in for the platform's com.pelvanix.model.core.routing.RouterDevice: the routing part of a device: its logical routers and router interfaces.
package com.pelvanix.model.core.routing;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;

import java.util.HashSet;
import java.util.Set;

public class RouterDevice extends BaseCoreEntity {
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
