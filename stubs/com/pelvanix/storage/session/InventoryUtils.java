// Stand-in for the platform's com.pelvanix.storage.session.InventoryUtils: builds inventory change messages.
package com.pelvanix.storage.session;

import com.google.protobuf.ByteString;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import java.util.ArrayList;
import java.util.Set;

public class InventoryUtils {
    public static final String INVENTORY_CHANGE_TYPE = "com.pelvanix.model.inventory.change";
    private final IReadSession session;

    public InventoryUtils(IReadSession session) {
        this.session = session;
    }

    /** An inventory change message at time whose payload is the JSON list of the model keys (of one type). */
    public static SelfDescribingMessageDO getInventoryChangeSDM(int customerId, long time, String sourceId,
            java.util.Collection<String> modelKeys, com.pelvanix.model.protobufs.ObjectType objectType) {
        try {
            return SelfDescribingMessageDO.newBuilder().setType(INVENTORY_CHANGE_TYPE).setSourceId(sourceId)
                    .setCustomerId(customerId).setHashKey(java.util.UUID.randomUUID().toString()).setTimestamp(time)
                    .addPayloads(ByteString.copyFromUtf8(CommonUtils.serializeToJson(new ArrayList<>(modelKeys))))
                    .build();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An inventory change message at the session time whose payload is the JSON list of the model keys. */
    public SelfDescribingMessageDO getInventoryChangeSDM(int customerId, String sourceId, Set<String> modelKeys,
            String hashKey) {
        try {
            return SelfDescribingMessageDO.newBuilder().setType(INVENTORY_CHANGE_TYPE).setSourceId(sourceId)
                    .setCustomerId(customerId).setHashKey(hashKey).setTimestamp(session.getSessionInitTime())
                    .addPayloads(ByteString.copyFromUtf8(CommonUtils.serializeToJson(new ArrayList<>(modelKeys))))
                    .build();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
