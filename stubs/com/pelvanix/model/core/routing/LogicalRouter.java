// Stand-in for the platform's com.pelvanix.model.core.routing.LogicalRouter: a router (VRF) with its interfaces and routes.
package com.pelvanix.model.core.routing;

import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;

import java.util.HashSet;
import java.util.Set;

@lombok.Getter
@lombok.Setter
public class LogicalRouter extends com.pelvanix.model.core.BaseRouter
        implements com.pelvanix.model.core.routing.interfaces.ILogicalRouter {
    public static final String ENTITY_TYPE = LogicalRouter.class.getName() + ".config";

    private Reference routerDevice;
    private Reference layer3Domain;
    private boolean natEnabled;
    private Set<Reference> childVrfs = new HashSet<>();
    /** One of LogicalRouterHelper's router types, null for another router. */
    private String routerType;

    public Reference getLayer3Domain() {
        return layer3Domain;
    }

    public void setLayer3Domain(Reference layer3Domain) {
        this.layer3Domain = layer3Domain;
    }

    public boolean isNatEnabled() {
        return natEnabled;
    }

    public void addRoute(Reference route) {
        routes.add(route);
    }
    private Set<Reference> routes = new HashSet<>();

    public Set<Reference> getRoutes() {
        return routes;
    }

    public void setRoutes(Set<Reference> routes) {
        this.routes = routes;
    }
}
