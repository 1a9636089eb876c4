// Stand-in for the platform's com.pelvanix.storage.session.SessionFactory: sessions over a config store at a time.
package com.pelvanix.storage.session;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.DebugContext;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;

public class SessionFactory {
    private static final SessionFactory INSTANCE = new SessionFactory();

    public static SessionFactory getInstance() {
        return INSTANCE;
    }

    public ISession getSession(ConfigStore configStore, DataModel dataModel, long time,
            ISession.SessionStorePolicy policy) {
        return new Session(configStore, dataModel, time, policy);
    }

    public ISession getInitTimeSession(ConfigStore configStore, DataModel dataModel, long time) {
        return getSession(configStore, dataModel, time, ISession.SessionStorePolicy.SESSION_TIME);
    }

    public ISession getVersionMaxTimeSession(ConfigStore configStore, DataModel dataModel, long time) {
        return getSession(configStore, dataModel, time, ISession.SessionStorePolicy.VERSION_MAX_TIME);
    }

    public IReadSession getReadSession(ConfigStore configStore, long time) {
        // A read session has no data model here, so getDataModel on it gives null.
        return getSession(configStore, null, time, ISession.SessionStorePolicy.SESSION_TIME);
    }

    private static final class Session implements ISession {
        private final ConfigStore configStore;
        private final DataModel dataModel;
        private final long time;
        private final SessionStorePolicy policy;

        private Session(ConfigStore configStore, DataModel dataModel, long time, SessionStorePolicy policy) {
            this.configStore = configStore;
            this.dataModel = dataModel;
            this.time = time;
            this.policy = policy;
        }

        @Override
        public long getSessionInitTime() {
            return time;
        }

        @Override
        public ConfigStore getConfigStore() {
            return configStore;
        }

        @Override
        public DataModel getDataModel() {
            return dataModel;
        }

        @Override
        public <T> ListenableFuture<T> get(ModelKey modelKey, String propertyName) {
            try {
                return ConfigStoreUtils.retrieveObjectAsync(configStore, modelKey, propertyName, null, time);
            } catch (Exception e) {
                return Futures.immediateFailedFuture(e);
            }
        }

        @Override
        public <T> ListenableFuture<T> retrieve(ModelKey modelKey, String propertyName) {
            return get(modelKey, propertyName);
        }

        @Override
        public ListenableFuture<Iterable<ModelKey>> getAllModelKeys(int customerId, ObjectType objectType,
                String propertyName) {
            return getAllModelKeys(customerId, objectType.getNumber(), propertyName);
        }

        @Override
        public ListenableFuture<Iterable<ModelKey>> getAllModelKeys(int customerId, int objectType,
                String propertyName) {
            try {
                return Futures.immediateFuture(ConfigStoreUtils.retrieveAllModelKeysAt(configStore, propertyName,
                        objectType, time, customerId));
            } catch (Exception e) {
                return Futures.immediateFailedFuture(e);
            }
        }

        private long storeTime(ModelKey modelKey, String propertyName) throws Exception {
            if (policy == SessionStorePolicy.SESSION_TIME) {
                return time;
            }
            TimeSeriesFilter last = new TimeSeriesFilter();
            last.lastN = 1;
            long storeTime = time;
            for (ConfigStore.ValueWithVersion<String> version : configStore.getPropertyTimeSeries(
                    new ConfigKey(modelKey.getCustomerId(), modelKey.getObjectType(), modelKey.getObjectId()),
                    propertyName, last, ConfigStoreUtils.isIndexable(propertyName, modelKey.getObjectType())).get()) {
                // With VERSION_MAX_TIME, take a session at 1000: a version read at 1500 gives
                // 1501, and one at 800 leaves 1000.
                storeTime = Math.max(storeTime, version.timestamp + 1);
            }
            return storeTime;
        }

        @Override
        public ListenableFuture<Void> store(int customerId, String propertyName, Object entity, DebugContext ctx) {
            try {
                // customerId and ctx are ignored; the key comes from the entity, so a non-IEntity
                // fails the cast and returns a failed future.
                ModelKey modelKey = ((IEntity) entity).getModelKey();
                return ConfigStoreUtils.store(modelKey, configStore, entity, propertyName,
                        storeTime(modelKey, propertyName), true);
            } catch (Exception e) {
                return Futures.immediateFailedFuture(e);
            }
        }

        @Override
        public ListenableFuture<Void> delete(IEntity entity, String propertyName, DebugContext ctx) {
            return delete(entity.getModelKey(), propertyName);
        }

        @Override
        public ListenableFuture<Void> delete(ModelKey modelKey, String propertyName) {
            try {
                return ConfigStoreUtils.delete(modelKey.getCustomerId(), configStore, modelKey, propertyName,
                        storeTime(modelKey, propertyName), true);
            } catch (Exception e) {
                return Futures.immediateFailedFuture(e);
            }
        }
    }
}
