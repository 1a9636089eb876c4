// Stand-in for the platform's com.pelvanix.model.flow.FlowsCoreEntity: the entity of a flow config payload (a Flows message).
package com.pelvanix.model.flow;

import com.google.protobuf.InvalidProtocolBufferException;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.flow.base.Flows;

public class FlowsCoreEntity extends BaseCoreEntity {

    /** Parses the payload bytes as a Flows message and keeps it as the vendor object. */
    public void parseAndSetVendorObject(byte[] bytes) throws InvalidProtocolBufferException {
        vendorObject = Flows.parseFrom(bytes);
    }
}
