// Stand-in for the platform's com.pelvanix.model.core.routing.interfaces.ILogicalRouter: a logical router (VRF): its device, child VRFs and kind.
package com.pelvanix.model.core.routing.interfaces;

import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.Reference;

import java.util.Set;

public interface ILogicalRouter extends IEntity {
    /** The router device the router runs on, null when it has none. */
    Reference getRouterDevice();

    Set<Reference> getChildVrfs();

    /** The kind of router: one of LogicalRouterHelper's router types, null for another router. */
    String getRouterType();
}
