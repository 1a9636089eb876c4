// Stand-in for the platform's com.pelvanix.model.utils.EntitySource: reads canonical entities from the store as of one time.
package com.pelvanix.model.utils;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;

public class EntitySource implements IModelEntitySource {
    private final long timestamp;
    private final ConfigStore configStore;

    public EntitySource(long timestamp, ConfigStore configStore) {
        this.timestamp = timestamp;
        this.configStore = configStore;
    }

    /** The entity's canonical object at the source's time, null when absent or deleted. */
    @Override
    public <T extends IEntity> ListenableFuture<T> get(ModelKey modelKey) {
        try {
            return ConfigStoreUtils.retrieveCanonicalObjectAsync(configStore, modelKey, null, timestamp);
        } catch (Exception e) {
            return Futures.immediateFailedFuture(e);
        }
    }

    /** The canonical entities of every object of the key's type at the source's time. */
    public ListenableFuture<Iterable<IEntity>> get(com.pelvanix.model.core.system.ObjectTypeKey key) {
        return ConfigStoreUtils.retrieveAllAtAsync(configStore, com.pelvanix.model.core.BaseCoreEntity.PropertyName._canonical.name(),
                key.getObjectType().getNumber(), null, timestamp, key.getCustomerId());
    }

    /** The property (as get(modelKey, propertyName) gives it) of every object of the key's type that has it at the source's time. */
    public ListenableFuture<Iterable<IEntity>> get(com.pelvanix.model.core.system.ObjectTypeKey key, String propertyName) {
        try {
            java.util.List<ListenableFuture<IEntity>> values = new java.util.ArrayList<>();
            for (ModelKey mk : ConfigStoreUtils.retrieveAllModelKeysAt(configStore, propertyName,
                    key.getObjectType().getNumber(), timestamp, key.getCustomerId())) {
                values.add(get(mk, propertyName));
            }
            return Futures.transform(Futures.allAsList(values), list -> (Iterable<IEntity>) list,
                    com.google.common.util.concurrent.MoreExecutors.directExecutor());
        } catch (Exception e) {
            return Futures.immediateFailedFuture(e);
        }
    }

    /** The name of the entity's canonical object at the source's time, null when absent. */
    public ListenableFuture<String> getName(ModelKey modelKey) {
        return Futures.transform(get(modelKey), e -> e == null ? null : ((IEntity) e).getName(),
                com.google.common.util.concurrent.MoreExecutors.directExecutor());
    }

    /** A property of the entity at the source's time, null when absent or deleted; a _denorm value comes as a DenormEntity. */
    public ListenableFuture<IEntity> get(ModelKey modelKey, String propertyName) {
        if (!com.pelvanix.model.core.BaseCoreEntity.PropertyName._denorm.name().equals(propertyName)) {
            return ConfigStoreUtils.retrieveObjectAsync(configStore, modelKey, propertyName, null, timestamp);
        }
        return Futures.transform(ConfigStoreUtils.<com.google.protobuf.Message>retrieveObjectAsync(configStore, modelKey,
                propertyName, null, timestamp), v -> v == null ? null : new com.pelvanix.model.denorm.DenormEntity(v, modelKey),
                com.google.common.util.concurrent.MoreExecutors.directExecutor());
    }
}
