// Stand-in for the platform's com.pelvanix.servicemgmt.servicehealth.ServiceHealthRegistry: the reported service errors,
// kept as Base64 ServiceErrors bytes under key-value key "ServiceErrors" of customer 0.
package com.pelvanix.servicemgmt.servicehealth;

import com.google.protobuf.ByteString;
import com.pelvanix.common.Clock;
import com.pelvanix.storage.config.ConfigStore;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;

public class ServiceHealthRegistry {
    static final String KEY = "ServiceErrors";
    private final ConfigStore configStore;
    private final ServiceErrorTypes types;

    private ServiceHealthRegistry(ConfigStore configStore, ServiceErrorTypes types) {
        this.configStore = configStore;
        this.types = types;
    }

    public static ServiceHealthRegistry instance(ConfigStore configStore, ServiceErrorTypes types) {
        return new ServiceHealthRegistry(configStore, types);
    }

    /** Every error code for every service type. */
    public static ServiceErrorTypes getDefaultTypes() {
        Map<ServiceType, Set<ServiceErrorCode>> codes = new EnumMap<>(ServiceType.class);
        for (ServiceType type : ServiceType.values()) {
            codes.put(type, EnumSet.allOf(ServiceErrorCode.class));
        }
        return new ServiceErrorTypes(codes);
    }

    public ServiceErrors.Builder getHealth() throws Exception {
        String stored = configStore.getKeyValStore().get(0, KEY).get();
        ServiceErrors.Builder errors = ServiceErrors.newBuilder();
        if (stored != null && !stored.isEmpty()) {
            errors.mergeFrom(Base64.decodeBase64(stored));
        }
        return errors;
    }

    /** Records an error, replacing the one with the same service type, id, code, customer and node. */
    public void set(ServiceType serviceType, String serviceId, ServiceErrorCode code, Integer customerId, String nodeId,
            String message, byte[] payload) throws Exception {
        ServiceErrors.Builder errors = remove(serviceType, serviceId, code, customerId, nodeId);
        ServiceErrors.Error.Builder error = ServiceErrors.Error.newBuilder().setServiceType(serviceType)
                .setServiceId(serviceId).setCode(code).setTimestamp(Clock.instance().getCurrentTimeMillis());
        if (customerId != null) {
            error.setCustomerId(customerId);
        }
        if (nodeId != null) {
            error.setNodeId(nodeId);
        }
        if (message != null) {
            error.setMessage(message);
        }
        if (payload != null) {
            error.setPayload(ByteString.copyFrom(payload));
        }
        save(errors.addError(error));
    }

    public void clear(ServiceType serviceType, String serviceId, ServiceErrorCode code, Integer customerId, String nodeId)
            throws Exception {
        save(remove(serviceType, serviceId, code, customerId, nodeId));
    }

    private ServiceErrors.Builder remove(ServiceType serviceType, String serviceId, ServiceErrorCode code,
            Integer customerId, String nodeId) throws Exception {
        ServiceErrors.Builder errors = getHealth();
        ServiceErrors.Builder kept = ServiceErrors.newBuilder();
        for (ServiceErrors.Error e : errors.getErrorList()) {
            boolean same = e.getServiceType() == serviceType && e.getServiceId().equals(serviceId) && e.getCode() == code
                    && Objects.equals(e.hasCustomerId() ? e.getCustomerId() : null, customerId)
                    && Objects.equals(e.hasNodeId() ? e.getNodeId() : null, nodeId);
            if (!same) {
                kept.addError(e);
            }
        }
        return kept;
    }

    private void save(ServiceErrors.Builder errors) throws Exception {
        configStore.getKeyValStore().set(0, KEY, Base64.encodeBase64String(errors.build().toByteArray()), Long.MAX_VALUE).get();
    }
}
