// Stand-in for the platform's com.pelvanix.programs.events.NIInfraEventUtils: opens and clears infrastructure events of a node, kept in the key-value store.
package com.pelvanix.programs.events;

import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.servicemgmt.servicehealth.ServiceErrorCode;
import com.pelvanix.servicemgmt.servicehealth.ServiceType;
import com.pelvanix.storage.config.ConfigStore;

public class NIInfraEventUtils {

    static String key(ServiceErrorCode errorCode, String nodeId, ObjectType objectType) {
        return "InfraEvent:" + objectType + ":" + nodeId + ":" + errorCode;
    }

    /** Opens the event: its value is "serviceType|message|payload", under the customer (0 when none). */
    public static void setInfraEvent(Integer customerId, ServiceErrorCode errorCode, String message, String payload,
            String nodeId, ObjectType objectType, ConfigStore configStore, ServiceType serviceType) throws Exception {
        configStore.getKeyValStore().set(customerId == null ? 0 : customerId, key(errorCode, nodeId, objectType),
                serviceType + "|" + message + "|" + payload, Long.MAX_VALUE).get();
    }

    public static void clearInfraEvent(Integer customerId, ServiceErrorCode errorCode, String nodeId,
            ObjectType objectType, ConfigStore configStore) throws Exception {
        configStore.getKeyValStore().delete(customerId == null ? 0 : customerId, key(errorCode, nodeId, objectType)).get();
    }
}
