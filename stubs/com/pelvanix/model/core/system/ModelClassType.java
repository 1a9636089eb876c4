// Stand-in for the platform's com.pelvanix.model.core.system.ModelClassType: how an entity class is stored.
package com.pelvanix.model.core.system;

public enum ModelClassType {
    /** Stored as JSON. */
    OLD_CLASS,
    /** Generated from a proto and stored as its base64 bytes. */
    NEW_CLASS
}
