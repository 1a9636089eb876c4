// Stand-in for the platform's com.pelvanix.model.core.DuplexType: an interface's duplex mode.
package com.pelvanix.model.core;

public enum DuplexType {
    FULL,
    HALF,
    AUTO,
    OTHER
}
