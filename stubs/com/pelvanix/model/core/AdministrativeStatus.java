// Stand-in for the platform's com.pelvanix.model.core.AdministrativeStatus: an interface's configured (admin) state.
package com.pelvanix.model.core;

public enum AdministrativeStatus {
    UP,
    DOWN,
    NOT_CONFIGURED
}
