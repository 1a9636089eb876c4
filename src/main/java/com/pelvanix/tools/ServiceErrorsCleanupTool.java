/*
 * Removes listed error codes from the per-customer ServiceErrors stored Base64-encoded in the
 * key-value store, and normally does so only once. main reads the code names from a file and
 * checks a completion flag stored under id 0. It cleans id 0, and for the "platform" sku every
 * listed customer too, then sets the flag to "true". cleanErrorsForCustomer decodes, filters
 * through getUpdatedServiceErrors, re-encodes and writes each record back.
 */
package com.pelvanix.tools;

import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.servicemgmt.servicehealth.ServiceErrors;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.io.FileReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;

public class ServiceErrorsCleanupTool {
    /**
     * Key under id 0 whose value "true" makes later runs skip unless forced.
     */
    private static final String SERVICE_ERRORS_CLEANUP = "SERVICE_ERRORS_CLEANUP";

    public static ServiceErrors getUpdatedServiceErrors(ServiceErrors serviceErrors,
                                                        List<String> serviceErrorsToCleanup) throws Exception {
        // Keeps errors whose code enum name is not listed, matched exactly and by case: with list
        // [A, B], codes A and C leave only C. The result carries only the error list; no other
        // field of the input is copied.
        List<ServiceErrors.Error> filteredServiceErrors = serviceErrors.getErrorList()
                .stream()
                .filter(error -> !serviceErrorsToCleanup.contains(error.getCode().name()))
                .collect(Collectors.toList());
        ServiceErrors.Builder updatedServiceErrorsBuilder = ServiceErrors.newBuilder();
        updatedServiceErrorsBuilder.addAllError(filteredServiceErrors);
        return updatedServiceErrorsBuilder.build();
    }

    public static void main(String[] args) {
        Reader serviceErrorsReader = null;

        try {
            // Both arguments are required; a missing one throws ArrayIndexOutOfBoundsException,
            // which the catch below prints.
            String serviceErrorListFilePath = args[0];
            String sku = args[1];
            boolean forceRun = false;
            if (args.length > 2) {
                String forceFlagStr = args[2];
                // parseBoolean treats anything but "true" in any case as false.
                if (NullOrEmpty.isFalse(forceFlagStr)) {
                    forceRun = Boolean.parseBoolean(forceFlagStr);
                }
            }

            ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
            ConfigStore.KeyValueStore kv = configStore.getKeyValStore();
            String serviceHealthCleanUpStr = kv.get(0, SERVICE_ERRORS_CLEANUP).get();
            boolean cleanUpDone = false;
            if (NullOrEmpty.isFalse(serviceHealthCleanUpStr)) {
                cleanUpDone = Boolean.parseBoolean(serviceHealthCleanUpStr);
            }

            if (cleanUpDone && !forceRun) {
                System.out.println("Legacy service errors were cleared already. Skipping!!!");
            } else {
                serviceErrorsReader = new FileReader(serviceErrorListFilePath);
                String serviceErrorsToCleanupStr = IOUtils.toString(serviceErrorsReader);

                // Each line is compared as-is, so a line with trailing whitespace or "\r" matches
                // no code. An empty file yields a one-element list holding "", which is not empty.
                List<String> serviceErrorsToCleanup = Arrays.asList(serviceErrorsToCleanupStr.split("\n"));

                if (NullOrEmpty.isFalse(serviceErrorsToCleanup)) {
                        // The sku match ignores case. Only "platform" walks the customer store,
                        // while id 0 is cleaned for every sku.
                        if ("platform".equalsIgnoreCase(sku)) {
                            Iterable<Integer> customerList = configStore.getCustomerStore().listCustomers().get();
                            if (NullOrEmpty.isFalse(customerList)) {
                                for (int customerId : customerList) {
                                    cleanErrorsForCustomer(kv, serviceErrorsToCleanup, customerId);
                                }
                            }
                        }
                        cleanErrorsForCustomer(kv, serviceErrorsToCleanup, 0);
                    }

                    // The flag is set after cleanup whatever the list held. A failure before this
                    // point leaves it unset, so the next run retries.
                    kv.set(0, SERVICE_ERRORS_CLEANUP, "true", Long.MAX_VALUE).get();
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Error while cleaning up service errors" + e.getMessage());
        } finally {
            // The reader exists only when the cleanup branch ran; errors from close are ignored.
            if (serviceErrorsReader != null) {
                try {
                    serviceErrorsReader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static void cleanErrorsForCustomer(ConfigStore.KeyValueStore kv, List<String> serviceErrorsToCleanup, int customerId)
            throws Exception {
        // A missing or empty value means this id has nothing stored and is skipped.
        String serviceErrorsStr = kv.get(customerId, "ServiceErrors").get();
        if (NullOrEmpty.isFalse(serviceErrorsStr)) {
            System.out.println("Cleaning up service errors for customer:" + customerId);
            ServiceErrors.Builder serviceErrorsBuilder = ServiceErrors.newBuilder();
            // Undecodable bytes make mergeFrom throw, which aborts the whole run in main before
            // the flag is set.
            ServiceErrors serviceErrors = serviceErrorsBuilder.mergeFrom(Base64.decodeBase64(serviceErrorsStr)).build();
            System.out.println("Original Error:" + serviceErrors);
            ServiceErrors updatedServiceErrors = getUpdatedServiceErrors(serviceErrors, serviceErrorsToCleanup);
            System.out.println("Updated Error:" + updatedServiceErrors);
            String serializedError = Base64.encodeBase64String(updatedServiceErrors.toByteArray());
            // Written back even when no error was removed.
            kv.set(customerId, "ServiceErrors", serializedError, Long.MAX_VALUE).get();
            System.out.println("Cleared service errors for customer:" + customerId);
        }
    }
}
