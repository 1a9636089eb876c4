/*
 * A command-line tool that sets, clears or prints service error entries in a service health
 * registry kept in the PSQL config store. main treats the first argument as the command, builds
 * the shared registry, then parses the remaining arguments with that command's option set. set and
 * clear read each field through getters that return null when the option is absent, except the
 * node id, which falls back to a system-property value. Both require a service type, service id
 * and error code, write to the registry, and for sku "platform" also set or clear an infra event
 * on a platform node. print dumps the registry's current health as protobuf text.
 */
package com.pelvanix.tools;

import com.google.protobuf.TextFormat;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.events.NIInfraEventUtils;
import com.pelvanix.servicemgmt.servicehealth.ServiceErrorCode;
import com.pelvanix.servicemgmt.servicehealth.ServiceErrorTypes;
import com.pelvanix.servicemgmt.servicehealth.ServiceErrors;
import com.pelvanix.servicemgmt.servicehealth.ServiceHealthRegistry;
import com.pelvanix.servicemgmt.servicehealth.ServiceType;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.util.Arrays;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;

public class ServiceHealth {

    /**
     * Every command reads and writes the PSQL-backed store.
     */
    private static final ConfigStoreFactory.StoreType CONFIG_STORE_TYPE = ConfigStoreFactory.StoreType.PSQL;

    private static final String SET_COMMAND = "set";
    private static final String CLEAR_COMMAND = "clear";
    private static final String PRINT_COMMAND = "print";
    /**
     * Compared case-sensitively with the -sku value, so only the exact string "platform" triggers
     * infra event handling.
     */
    public static final String PLATFORM = "platform";

    /**
     * Short option names; SKU is the one name also used as its long form.
     */
    private static final String SERVICE_TYPE = "t";
    private static final String SERVICE_ID = "i";
    private static final String ERROR_CODE = "e";
    private static final String CUSTOMER_ID = "c";
    private static final String NODE_ID = "n";
    private static final String MESSAGE = "m";
    private static final String PAYLOAD = "p";
    private static final String SKU = "sku";

    /**
     * Every option takes a value. The clear set below omits message and payload, so passing -m or
     * -p to clear fails parsing.
     */
    private static final Options setOptions = new Options()
        .addOption(SERVICE_TYPE, "serviceType", true, "service type")
        .addOption(SERVICE_ID, "serviceId", true, "service id")
        .addOption(ERROR_CODE, "errorCode", true, "service error code")
        .addOption(CUSTOMER_ID, "customerId", true, "customer id")
        .addOption(NODE_ID, "nodeId", true, "node id")
        .addOption(MESSAGE, "message", true, "error message")
        .addOption(PAYLOAD, "payload", true, "payload")
        .addOption(SKU, "sku", true, "node type")
        ;

    private static final Options clearOptions = new Options()
        .addOption(SERVICE_TYPE, "serviceType", true, "service type")
        .addOption(SERVICE_ID, "serviceId", true, "service id")
        .addOption(ERROR_CODE, "errorCode", true, "service error code")
        .addOption(CUSTOMER_ID, "customerId", true, "customer id")
        .addOption(NODE_ID, "nodeId", true, "node id")
        .addOption(SKU, "sku", true, "node type")
        ;

    /**
     * print accepts no options, so any flag after "print" is rejected by the parser.
     */
    private static final Options printOptions = new Options()
        ;

    /**
     * Assigned in main before any command runs; set, clear and print all depend on it being
     * non-null.
     */
    private static ServiceHealthRegistry serviceHealthRegistry;

    public static void main(String[] args) throws Exception {

        // With no arguments the tool shows usage and exits before any store connection is made.
        if(args.length < 1) {
            printHelp();
            System.exit(-1);
        }

        // An uncached store is used, so this tool's reads and writes go straight to the store.
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateUncachedStore(CONFIG_STORE_TYPE);
        ServiceErrorTypes errorTypes = ServiceHealthRegistry.getDefaultTypes();
        serviceHealthRegistry = ServiceHealthRegistry.instance(configStore, errorTypes);

        // The registry is built before the command is checked, so even an unknown command opens
        // the store first.
        String command = args[0];

        if(SET_COMMAND.equals(command)) {
            set(new DefaultParser().parse(setOptions, Arrays.copyOfRange(args, 1, args.length)), configStore);
        } else if(CLEAR_COMMAND.equals(command)) {
            // copyOfRange drops the command word so that only the options reach the parser, e.g.
            // "clear -t X -i a -e Y" parses "-t X -i a -e Y".
            clear(new DefaultParser().parse(clearOptions, Arrays.copyOfRange(args, 1, args.length)), configStore);
        } else if(PRINT_COMMAND.equals(command)) {
            print(new DefaultParser().parse(printOptions, Arrays.copyOfRange(args, 1, args.length)));
        } else {
            printHelp();
            System.exit(-1);
        }
    }

    private static void print(CommandLine cmdLine) throws Exception {
        // The parsed command line is not consulted; the whole registry content is printed.
        ServiceErrors.Builder errors = serviceHealthRegistry.getHealth();
        System.out.println(TextFormat.printToString(errors));
    }

    private static void clear(CommandLine cmdLine, ConfigStore configStore) throws Exception {
        com.pelvanix.servicemgmt.servicehealth.ServiceType serviceType = getServiceType(cmdLine);
        String serviceId = getServiceId(cmdLine);
        ServiceErrorCode errorCode = getErrorCode(cmdLine);
        Integer customerId = getCustomerId(cmdLine);
        String nodeId = getNodeId(cmdLine);
        String sku = getSKU(cmdLine);

        // The echo runs before validation, so a missing required field appears as "null" in this
        // line just before the usage text.
        System.out.println(String.format("clear serviceType=%s serviceId=%s errorCode=%s customerId=%s nodeId=%s sku=%s",
                                         serviceType, serviceId, errorCode, customerId, nodeId, sku));
        // Customer id and sku are optional and may be passed on as null.
        if (serviceType == null || serviceId == null || errorCode == null) {
            printHelp();
            System.exit(-1);
        }

        serviceHealthRegistry.clear(serviceType, serviceId, errorCode, customerId, nodeId);

        // The registry entry is cleared first, then the infra event, so a failure in the event
        // call still leaves the registry cleared.
        if (PLATFORM.equals(sku)) {
            NIInfraEventUtils.clearInfraEvent(customerId, errorCode, nodeId, ObjectType.PLATFORM_NODE, configStore);
        }
    }

    private static void set(CommandLine cmdLine, ConfigStore configStore) throws Exception {
        com.pelvanix.servicemgmt.servicehealth.ServiceType serviceType = getServiceType(cmdLine);
        String serviceId = getServiceId(cmdLine);
        ServiceErrorCode errorCode = getErrorCode(cmdLine);
        Integer customerId = getCustomerId(cmdLine);
        String nodeId = getNodeId(cmdLine);
        String message = getMessage(cmdLine);
        String payload = getPayload(cmdLine);
        String sku = getSKU(cmdLine);

        System.out.println(String.format("set serviceType=%s serviceId=%s errorCode=%s customerId=%s nodeId=%s sku=%s",
                                         serviceType, serviceId, errorCode, customerId, nodeId, sku));
        if (serviceType == null || serviceId == null || errorCode == null) {
            printHelp();
            System.exit(-1);
        }

        // The registry receives the payload as bytes in the platform default charset, while the
        // infra event below receives the original string; a missing payload stays null in both.
        serviceHealthRegistry.set(serviceType, serviceId, errorCode, customerId, nodeId, message, payload != null ? payload.getBytes() : null);

        if (PLATFORM.equals(sku)) {
            NIInfraEventUtils.setInfraEvent(customerId, errorCode, message, payload, nodeId,
                    ObjectType.PLATFORM_NODE, configStore, serviceType);
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for a non-numeric value such as "-c abc",
     * which aborts the command before anything is written.
     */
    private static Integer getCustomerId(CommandLine cmdLine) {
        return cmdLine.hasOption(CUSTOMER_ID) ? Integer.valueOf(Integer.parseInt(cmdLine.getOptionValue(CUSTOMER_ID))) : null;
    }

    private static String getNodeId(CommandLine cmdLine) {
        // When -n is omitted the node id comes from system properties rather than being null.
        return cmdLine.hasOption(NODE_ID) ? cmdLine.getOptionValue(NODE_ID) : CommonUtils.getIIDFromSystemProperties();
    }

    private static com.pelvanix.servicemgmt.servicehealth.ServiceType getServiceType(CommandLine cmdLine) {
        // valueOf needs the exact enum constant name, case included; any other text throws
        // IllegalArgumentException.
        return cmdLine.hasOption(SERVICE_TYPE) ? com.pelvanix.servicemgmt.servicehealth.ServiceType.valueOf(cmdLine.getOptionValue(SERVICE_TYPE)) : null;
    }

    private static String getSKU(CommandLine cmdLine) {
        return cmdLine.hasOption(SKU) ? cmdLine.getOptionValue(SKU) : null;
    }

    private static String getServiceId(CommandLine cmdLine) {
        return cmdLine.hasOption(SERVICE_ID) ? cmdLine.getOptionValue(SERVICE_ID) : null;
    }

    private static ServiceErrorCode getErrorCode(CommandLine cmdLine) {
        // Same exact-name rule as the service type: an unknown code throws
        // IllegalArgumentException before the echo line prints.
        return cmdLine.hasOption(ERROR_CODE) ? ServiceErrorCode.valueOf(cmdLine.getOptionValue(ERROR_CODE)) : null;
    }

    private static String getMessage(CommandLine cmdLine) {
        // getOptionValue already returns null for an absent option, so no hasOption check is
        // needed here.
        return cmdLine.getOptionValue(MESSAGE);
    }

    private static String getPayload(CommandLine cmdLine) {
        return cmdLine.getOptionValue(PAYLOAD);
    }

    /**
     * Prints usage for all three commands, so every failure path shows the full set of options.
     */
    private static void printHelp() {
        HelpFormatter helpFormatter = new HelpFormatter();
        helpFormatter.printHelp("java -cp tools.jar com.pelvanix.tools.ServiceHealth set", setOptions);

        helpFormatter = new HelpFormatter();
        helpFormatter.printHelp("java -cp tools.jar com.pelvanix.tools.ServiceHealth clear", clearOptions);

        helpFormatter = new HelpFormatter();
        helpFormatter.printHelp("java -cp tools.jar com.pelvanix.tools.ServiceHealth print", printOptions);
    }

}
