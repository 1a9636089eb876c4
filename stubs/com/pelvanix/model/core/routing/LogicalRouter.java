// Stand-in for the platform's com.pelvanix.model.core.routing.LogicalRouter: a router (VRF) with its interfaces and routes.
package com.pelvanix.model.core.routing;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;

import java.util.HashSet;
import java.util.Set;

public class LogicalRouter extends BaseCoreEntity {
    private Set<Reference> routerInterfaces = new HashSet<>();
    private Set<Reference> routes = new HashSet<>();

    public Set<Reference> getRouterInterfaces() {
        return routerInterfaces;
    }

    public void setRouterInterfaces(Set<Reference> routerInterfaces) {
        this.routerInterfaces = routerInterfaces;
    }

    public Set<Reference> getRoutes() {
        return routes;
    }

    public void setRoutes(Set<Reference> routes) {
        this.routes = routes;
    }
}
