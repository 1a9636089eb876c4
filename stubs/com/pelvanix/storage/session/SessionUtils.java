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

    /** The model key of the object of the type with that GUID, null when the GUID has no object id. */
    public ModelKey getModelKey(int customerId, String guid, ObjectType objectType) {
        Long oid = Futures.getUnchecked(session.getConfigStore().getObjectId(customerId, guid));
        return oid == null ? null : new ModelKey(customerId, objectType.getNumber(), oid);
    }

    /** The property of each entity as of the session time, in order (null where absent or deleted). */
    public <T> ListenableFuture<java.util.List<T>> getEntities(Iterable<ModelKey> modelKeys, String propertyName) {
        java.util.List<ListenableFuture<T>> entities = new java.util.ArrayList<>();
        for (ModelKey modelKey : modelKeys) {
            entities.add(session.<T>get(modelKey, propertyName));
        }
        return Futures.allAsList(entities);
    }

    /** The model key of the object with that GUID, which gets an object id when it has none. */
    public ModelKey getOrCreateModelKey(int customerId, String guid, ObjectType objectType) {
        return new ModelKey(customerId, objectType.getNumber(),
                Futures.getUnchecked(session.getConfigStore().getOrCreateObjectId(customerId, guid)));
    }

    public Reference createRef(int customerId, String guid, ObjectType objectType) {
        return new Reference(getOrCreateModelKey(customerId, guid, objectType));
    }

    /**
     * The property of the object with that GUID as of the session time; when there is none, a new object of the
     * class the object type and property map to, with its model key and GUID.
     */
    public Object getOrCreateObject(int customerId, String guid, ObjectType objectType, String propertyName)
            throws Exception {
        ModelKey modelKey = getOrCreateModelKey(customerId, guid, objectType);
        Object object = session.get(modelKey, propertyName).get();
        if (object == null) {
            object = com.pelvanix.model.core.system.ModelObjectMapper.getClassForId(objectType.getNumber(), propertyName)
                    .getConstructor().newInstance();
            ((BaseCoreEntity) object).setModelKey(modelKey);
            ((BaseCoreEntity) object).setObjectGuid(guid);
        }
        return object;
    }

    /** Whether the referenced entity's canonical object exists at the session time. */
    public boolean checkEntityExistence(Reference reference) throws Exception {
        return reference != null && reference.getModelKey() != null
                && session.get(reference.getModelKey(), BaseCoreEntity.PropertyName._canonical.name()).get() != null;
    }
}
