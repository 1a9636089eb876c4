// Stand-in for the platform's com.pelvanix.storage.session.IReadSession: reads entities as of the session's time.
package com.pelvanix.storage.session;

import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.utils.IModelEntitySource;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.config.ConfigStore;

public interface IReadSession extends IModelEntitySource {

    @Override
    default <T extends IEntity> ListenableFuture<T> get(ModelKey modelKey) {
        return get(modelKey, BaseCoreEntity.PropertyName._canonical.name());
    }

    long getSessionInitTime();

    ConfigStore getConfigStore();

    /** A property of an entity as of the session time, as an object; null when absent or deleted. */
    <T> ListenableFuture<T> get(ModelKey modelKey, String propertyName);

    /** Same as get. */
    <T> ListenableFuture<T> retrieve(ModelKey modelKey, String propertyName);

    /** Model keys of the objects of a type whose property exists at the session time. */
    ListenableFuture<Iterable<ModelKey>> getAllModelKeys(int customerId, ObjectType objectType, String propertyName);

    ListenableFuture<Iterable<ModelKey>> getAllModelKeys(int customerId, int objectType, String propertyName);
}
