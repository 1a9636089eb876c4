// Stand-in for the platform's com.pelvanix.storage.session.ISession: reads and writes entities at the session's time.
package com.pelvanix.storage.session;

import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.storage.DebugContext;

public interface ISession extends IReadSession {

    /**
     * When writes are stamped: SESSION_TIME at the session time; VERSION_MAX_TIME at the session time or, when the
     * property already has a version at or after it, just after its newest version.
     */
    enum SessionStorePolicy { SESSION_TIME, VERSION_MAX_TIME }

    DataModel getDataModel();

    /** Stores a property of an entity (under the entity's model key). */
    ListenableFuture<Void> store(int customerId, String propertyName, Object entity, DebugContext ctx);

    ListenableFuture<Void> delete(IEntity entity, String propertyName, DebugContext ctx);

    ListenableFuture<Void> delete(ModelKey modelKey, String propertyName);
}
