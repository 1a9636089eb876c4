// Stand-in for the platform's com.pelvanix.model.core.OperationalStatus: an interface's operational state.
package com.pelvanix.model.core;

public enum OperationalStatus {
    UP,
    DOWN,
    NOT_PRESENT,
    OTHER
}
