// Stand-in for the platform's com.pelvanix.model.core.BaseRouter: the base of router entities, with their interfaces.
package com.pelvanix.model.core;

import java.util.HashSet;
import java.util.Set;

public class BaseRouter extends BaseDataEntity {
    private Set<Reference> routerInterfaces = new HashSet<>();

    public Set<Reference> getRouterInterfaces() {
        return routerInterfaces;
    }

    public void setRouterInterfaces(Set<Reference> routerInterfaces) {
        this.routerInterfaces = routerInterfaces;
    }
}
