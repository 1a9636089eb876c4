// Stand-in for the platform's com.pelvanix.model.core.PathType: the kinds of network paths the platform computes.
package com.pelvanix.model.core;

public enum PathType {
    /** From a VTEP vmknic through the switch ports it is wired to. */
    VTEP_TO_PHYSICAL_ROUTER_PATH
}
