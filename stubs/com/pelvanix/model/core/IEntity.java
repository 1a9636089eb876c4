// Stand-in for the platform's com.pelvanix.model.core.IEntity: a stored model entity.
package com.pelvanix.model.core;

import com.pelvanix.model.core.system.ModelClassType;

public interface IEntity {
    ModelClassType getClassType();
}
