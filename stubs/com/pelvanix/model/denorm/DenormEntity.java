// Stand-in for the platform's com.pelvanix.model.denorm.DenormEntity: a stored denorm object (its protobuf message).
package com.pelvanix.model.denorm;

import com.google.protobuf.Message;

public class DenormEntity implements com.pelvanix.model.core.IEntity {
    private final Message message;
    private com.pelvanix.model.core.system.ModelKey modelKey;

    public DenormEntity(Message message) {
        this.message = message;
    }

    public DenormEntity(Message message, com.pelvanix.model.core.system.ModelKey modelKey) {
        this.message = message;
        this.modelKey = modelKey;
    }

    /** The key of the object the message was read from (null when not read from the store). */
    public com.pelvanix.model.core.system.ModelKey getModelKey() {
        return modelKey;
    }

    /** A denorm object has no name of its own. */
    @Override
    public String getName() {
        return null;
    }

    @Override
    public String serialiseToString() throws Exception {
        return com.pelvanix.storage.utils.ConfigStoreUtils.toStoredValue(message);
    }

    @Override
    public com.pelvanix.model.core.system.ModelClassType getClassType() {
        return com.pelvanix.model.core.system.ModelClassType.NEW_CLASS;
    }

    public Message getMessage() {
        return message;
    }
}
