// Stand-in for the platform's com.pelvanix.model.core.IEntity: a stored model entity.
package com.pelvanix.model.core;

import com.pelvanix.model.core.system.ModelClassType;
import com.pelvanix.model.core.system.ModelKey;

public interface IEntity {
    ModelClassType getClassType();

    ModelKey getModelKey();

    /** The entity's name, null when it has none. */
    String getName();

    /** The entity in its stored form. */
    String serialiseToString() throws Exception;

    /** The manager the entity came from, null when it has none (stored only by entities that keep one). */
    @com.fasterxml.jackson.annotation.JsonIgnore
    default Reference getManager() {
        return null;
    }
}
