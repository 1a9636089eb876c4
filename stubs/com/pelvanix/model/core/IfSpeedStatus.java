// Stand-in for the platform's com.pelvanix.model.core.IfSpeedStatus: whether an interface's speed is known.
package com.pelvanix.model.core;

public enum IfSpeedStatus {
    SET,
    NOT_SET,
    UNKNOWN,
    OTHER
}
