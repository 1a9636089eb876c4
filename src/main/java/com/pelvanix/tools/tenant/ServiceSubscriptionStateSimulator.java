/*
 * Command-line tool that reads or changes one customer's ServiceSubscriptionState in the key-value
 * store of the Postgres config store. main gets the store and passes the arguments to
 * processSimulateRequest. That method parses the customer id and action, loads the stored state
 * through TenantUtil and then dispatches. RETRIEVE logs the state as JSON, UPDATE writes a
 * JSON-supplied state that keeps the stored history, and UPDATE_DELETE_ON_TRIAL_EXPIRY changes one
 * flag. Bad input ends in printUsage, which exits the JVM.
 */
package com.pelvanix.tools.tenant;

import com.googlecode.protobuf.format.JsonFormat;
import com.pelvanix.common.tenant.TenantUtil;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tenant.ServiceSubscriptionState;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceSubscriptionStateSimulator {

    private static final Logger logger = LoggerFactory.getLogger(ServiceSubscriptionStateSimulator.class);

    /**
     * Any exception, such as a non-numeric id or an unknown action, is logged here and not
     * rethrown, so the process ends without an error status in that case.
     */
    public static void main(String args[]) {
        try {
            ConfigStore configStore = ConfigStoreFactory
                    .getInstance()
                    .getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
            ConfigStore.KeyValueStore keyValueStore =
                    configStore.getKeyValStore();

            processSimulateRequest(args, keyValueStore);
        } catch (Exception e) {
            logger.error("Error while simulating subscription state", e);
        }
    }

    /**
     * Returns the stored state for RETRIEVE and the written state for UPDATE. It returns empty
     * when no state is found and after a flag update. The usage paths never return, because
     * printUsage exits.
     */
    public static Optional<ServiceSubscriptionState> processSimulateRequest(String[] args,
                                                                            ConfigStore.KeyValueStore keyValueStore) throws Exception {
        if (args.length >= 2) {
            String customerId = args[0];
            String action = args[1];
            // parseInt throws NumberFormatException for a non-numeric id, and Enum.valueOf matches
            // names exactly, so "retrieve" throws IllegalArgumentException; both reach main's
            // catch.
            Integer cId = Integer.parseInt(customerId);
            SubscriptionSimulatorAction actionEnum =
                    Enum.valueOf(SubscriptionSimulatorAction.class, action);

            ServiceSubscriptionState state =
                    TenantUtil.getServiceSubscriptionState(Integer.parseInt(customerId), keyValueStore);

            // A customer with no stored state gets only an error log, whatever the action, so
            // every branch below can read the existing state.
            if (state != null) {
                if (actionEnum == SubscriptionSimulatorAction.RETRIEVE) {

                    logger.info("Subscription state for customerId:{}, {}", cId, JsonFormat.printToString(state));
                    return Optional.of(state);
                } else if (actionEnum == SubscriptionSimulatorAction.UPDATE) {

                    if (args.length > 2) {
                        String subscriptionStateJson = args[2];
                        ServiceSubscriptionState.Builder subscriptionBuilder = ServiceSubscriptionState.newBuilder();

                        // The JSON fills a fresh builder; any history it carries is then cleared
                        // and replaced with the stored history, so the input cannot rewrite past
                        // entries.
                        JsonFormat.merge(subscriptionStateJson, subscriptionBuilder);

                        subscriptionBuilder.clearSubscriptionStateHistory();
                        subscriptionBuilder.addAllSubscriptionStateHistory(state.getSubscriptionStateHistoryList());
                        // The builder, the previously stored state value and 0 go to TenantUtil
                        // before the build is written.
                        TenantUtil.updateSubscriptionStateHistory(subscriptionBuilder,
                                state.getState(),
                                0);
                        // This log prints the protobuf text form, whereas the other logs print
                        // JSON.
                        logger.info("Updating subscription state with state:{}", subscriptionBuilder.build());

                        ServiceSubscriptionState updatedSubscriptionState =
                                TenantUtil.updateServiceSubscriptionState(cId, keyValueStore,
                                        subscriptionBuilder.build());

                        logger.info("Updated subscription state with state:{}", JsonFormat.printToString(updatedSubscriptionState));

                        return Optional.of(updatedSubscriptionState);
                    } else {
                        printUsage();
                    }
                } else if (actionEnum == SubscriptionSimulatorAction.UPDATE_DELETE_ON_TRIAL_EXPIRY) {
                    if (args.length > 2) {
                        // parseBoolean gives true only for "true" in any case, so "yes" or "1"
                        // sets the flag to false.
                        boolean value = Boolean.parseBoolean(args[2]);
                        // toBuilder keeps every other field of the stored state, so only
                        // deleteOnTrialExpiry changes.
                        state = state.toBuilder().setDeleteOnTrialExpiry(value).build();

                        ServiceSubscriptionState updatedSubscriptionState =
                                TenantUtil.updateServiceSubscriptionState(cId, keyValueStore, state);

                        logger.info("Updated deleteOnTrialExpiry flag to:{}", updatedSubscriptionState.getDeleteOnTrialExpiry());
                    } else {
                        printUsage();
                    }
                } else {
                    printUsage();
                }
            } else {
                logger.error("Subscription state not found for customer:{}", cId);
            }
        } else {
            printUsage();
        }

        return Optional.empty();
    }

    /**
     * Constant names are the exact strings accepted as the second argument.
     */
    enum SubscriptionSimulatorAction {
        RETRIEVE,
        UPDATE, UPDATE_DELETE_ON_TRIAL_EXPIRY
    }

    /**
     * Logs the usage text and then calls System.exit(1), so no caller continues after it.
     */
    private static void printUsage() {
        logger.error("Provide valid input");

        StringBuilder erroBuilder = new StringBuilder();
        erroBuilder.append("\nUsage: ");
        erroBuilder.append(ServiceSubscriptionStateSimulator.class.getCanonicalName());
        erroBuilder.append(" <CUSTOMER_ID> <ACTION> <INPUT>");
        erroBuilder.append("\n \t<CUSTOMER_ID> -- customerId on which this operation needs to be performed");
        erroBuilder.append("\n \t<ACTION> -- operation that needs to be performed. Possible values are:");
        erroBuilder.append("\n \t \t 1. RETRIEVE: Retrieve ServiceSubscriptionState for the given CustomerID");
        erroBuilder.append("\n \t \t 2. UPDATE: Update ServiceSubscriptionState");
        erroBuilder.append("\n \t \t 3. UPDATE_DELETE_ON_TRIAL_EXPIRY: Update the deleteOnTrialExpiry flag ");
        erroBuilder.append("\n \t<INPUT> -- If ACTION = UPDATE -> Json string which represents the subscription state.");
        erroBuilder.append("\n \t \t-- If ACTION = UPDATE_DELETE_ON_TRIAL_EXPIRY -> true/false\n");
        logger.error(erroBuilder.toString());
        System.exit(1);
    }
}
