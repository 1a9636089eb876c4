// Stand-in for the platform's com.pelvanix.model.core.NetworkEntityDiscoverySource: where a network entity was learnt from.
package com.pelvanix.model.core;

public enum NetworkEntityDiscoverySource {
    PHYSICAL
}
