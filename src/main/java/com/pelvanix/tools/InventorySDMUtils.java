/*
 * Builds SelfDescribingMessageDO envelopes: generateInventorySDM serializes an InventoryEntity
 * holding the manager, type and moids and passes its bytes to generateSDM, which wraps that single
 * payload with type, hash key, customer id, timestamp and this class's simple name as source id.
 */
package com.pelvanix.tools;

import com.google.protobuf.ByteString;
import com.pelvanix.model.protobufs.InventoryEntity;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

public class InventorySDMUtils {
    public static SelfDescribingMessageDO generateInventorySDM(String manager, String inventoryType,
                                                        Iterable<String> moids, long ts, int cutomerId) {
        InventoryEntity.Builder inventoryEntityBuilder = InventoryEntity.newBuilder();
        inventoryEntityBuilder.setManagerId(manager);
        inventoryEntityBuilder.setType(inventoryType);
        inventoryEntityBuilder.addAllMoids(moids);
        // inventoryType serves as both the hash key and the message type.
        return generateSDM(inventoryType, inventoryType, inventoryEntityBuilder.build().toByteString(), ts, cutomerId);
    }

    public static SelfDescribingMessageDO generateSDM(String hashKey, String sdmType,
                                                      ByteString payload, long ts, int customerId) {
        SelfDescribingMessageDO.Builder out = SelfDescribingMessageDO
                .newBuilder()
                .setType(sdmType)
                .setSourceId(InventorySDMUtils.class.getSimpleName())
                .setCustomerId(customerId)
                .setTimestamp(ts);
        out.setHashKey(hashKey);
        out.addPayloads(payload);
        return out.build();
    }


}
