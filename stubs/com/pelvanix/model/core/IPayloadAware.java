// Stand-in for the platform's com.pelvanix.model.core.IPayloadAware: an entity that carries an encoded payload.
package com.pelvanix.model.core;

public interface IPayloadAware {
    /** The payload message, base64-encoded. */
    String getPayload();
}
