// Stand-in for the platform's com.pelvanix.storage.session.SessionUtils: session reads by GUID and existence checks.
package com.pelvanix.storage.session;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;

public class SessionUtils {
    private final IReadSession session;

    public SessionUtils(IReadSession session) {
        this.session = session;
    }

    /** The property of the object with that GUID, null when the GUID has no object id. */
    public <T> ListenableFuture<T> get(int customerId, String guid, ObjectType objectType, String propertyName)
            throws Exception {
        Long oid = session.getConfigStore().getObjectId(customerId, guid).get();
        return oid == null ? Futures.immediateFuture(null)
                : session.get(new ModelKey(customerId, objectType.getNumber(), oid), propertyName);
    }

    /** Whether the referenced entity's canonical object exists at the session time. */
    public boolean checkEntityExistence(Reference reference) throws Exception {
        return reference != null && reference.getModelKey() != null
                && session.get(reference.getModelKey(), BaseCoreEntity.PropertyName._canonical.name()).get() != null;
    }
}
