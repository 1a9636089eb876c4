// Stand-in for the platform's com.pelvanix.model.utils.IModelEntitySource: where a model graph reads entities from.
package com.pelvanix.model.utils;

import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.system.ModelKey;

public interface IModelEntitySource {
    /** The entity's canonical object at the source's time, null when absent or deleted. */
    <T extends IEntity> ListenableFuture<T> get(ModelKey modelKey);
}
