/*
 * A one-shot migration that strips legacy service errors from the key-value store. main reads a
 * flag key; unless it is "true", main loads the Base64-encoded ServiceErrors record and reads the
 * newline-separated platform node list. It filters the errors through getUpdatedServiceErrors,
 * then writes the record and the flag back, so later runs skip the work. Any failure is printed
 * and swallowed.
 */
package com.pelvanix.tools;

import com.google.common.collect.Lists;
import com.pelvanix.common.SaasKeyValKeys;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.servicemgmt.servicehealth.ServiceErrorCode;
import com.pelvanix.servicemgmt.servicehealth.ServiceErrors;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Base64;

public class ServiceHealthRegistryCleanupTool {

    private static final String SERVICE_HEALTH_CLEANUP="SERVICE_HEALTH_CLEANUP";

    public static ServiceErrors getUpdatedServiceErrors(ServiceErrors serviceErrors, List<String> platformIdList)
            throws Exception {
        List<ServiceErrors.Error> filteredServiceErrors = serviceErrors.getErrorList().stream()
                .filter(error -> {
                    // Only customer-less health/running errors on nodes outside the platform list
                    // are dropped. For example, NOT_ALL_SERVICES_RUNNING with no customer id on
                    // node "n7", when "n7" is not listed, is removed; the same error with a
                    // customer id is kept. Errors with any other code are always kept.
                    if((error.getCode() == ServiceErrorCode.NOT_ALL_SERVICES_HEALTHY || error.getCode() == ServiceErrorCode.NOT_ALL_SERVICES_RUNNING)
                            && !error.hasCustomerId() && !platformIdList.contains(error.getNodeId())) {
                        return false;
                    }
                    return true;
                }).collect(Collectors.toList());

        // Only the filtered error list is copied into the new message, in its original order.
        ServiceErrors.Builder updatedServiceErrorsBuilder = ServiceErrors.newBuilder();
        updatedServiceErrorsBuilder.addAllError(filteredServiceErrors);
        return updatedServiceErrorsBuilder.build();
    }

    public static void main(String[] args) {
        try {
            ConfigStore.KeyValueStore kv = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL).getKeyValStore();
            String serviceHealthCleanUpStr = kv.get(0, SERVICE_HEALTH_CLEANUP).get();

            boolean cleanUpDone = false;
            if(NullOrEmpty.isFalse(serviceHealthCleanUpStr)) {
                // Boolean.parseBoolean treats anything other than "true" (ignoring case) as false,
                // so such a flag value lets the cleanup run again.
                cleanUpDone = Boolean.parseBoolean(serviceHealthCleanUpStr);
            }

            if(!cleanUpDone) {
                System.out.println("Cleaning up legacy service errors");
                String serviceErrorsStr = kv.get(0, "ServiceErrors").get();
                ServiceErrors.Builder serviceErrorsBuilder = ServiceErrors.newBuilder();
                // Malformed bytes make mergeFrom throw, which the catch below reports without
                // writing anything.
                ServiceErrors serviceErrors = serviceErrorsBuilder.mergeFrom(Base64.decodeBase64(serviceErrorsStr)).build();
                System.out.println("Original Error:" + serviceErrors);

                List<String> collectorIdList = getPlatformIdList(kv);

                ServiceErrors updatedServiceErrors = getUpdatedServiceErrors(serviceErrors, collectorIdList);
                System.out.println("Updated Error:" + updatedServiceErrors);

                String serializedError = Base64.encodeBase64String(updatedServiceErrors.toByteArray());

                // The errors are written before the flag. If the flag write fails, a rerun filters
                // again, which leaves an already-filtered list unchanged for the same platform
                // list.
                kv.set(0, "ServiceErrors", serializedError, Long.MAX_VALUE).get();
                kv.set(0, SERVICE_HEALTH_CLEANUP, "true", Long.MAX_VALUE).get();
                System.out.println("Cleaned up legacy service errors");
            }else {
                System.out.println("Legacy service errors were cleared already. Skipping!!!");
            }
        } catch (Exception e) {
            // The exception is only printed, so main still returns normally.
            System.err.println("Error while cleaning up legacy service errors" + e.getMessage());
        }


    }

    private static List<String> getPlatformIdList(ConfigStore.KeyValueStore keyValueStore) throws Exception {
        String platformListStr = keyValueStore.get(0, SaasKeyValKeys.getKeyForPlatformNodes()).get();
        // With no stored platform list the result is empty, so every customer-less health or
        // running error is dropped.
        if(NullOrEmpty.isFalse(platformListStr, true)) {
            return Arrays.asList(platformListStr.split("\n"));
        }
        return Lists.newArrayList();
    }

}
