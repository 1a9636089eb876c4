/*
 * Appends one audit event, given as command-line options, to a Base64-encoded protobuf list stored
 * under the key "AUDIT" in a config key-value store. main checks for the "audit" command, opens
 * the store chosen by -s, and calls audit, which builds an AuditEventDTO and hands it to
 * sendAuditEventToDB. That method gives KeyValConcurrentUpdater a function that decodes the stored
 * list, drops events at or before the list's checkpoint, appends the new event and re-encodes the
 * list. configStore and keyValueStore are static and must be set, by main or the constructor,
 * before sendAuditEventToDB runs; auditWriteFailed carries a write failure through to main's exit
 * status.
 */
package com.pelvanix.tools;

import com.google.common.base.Throwables;
import com.pelvanix.audit.AuditEventDTO;
import com.pelvanix.audit.AuditEventDTOList;
import com.pelvanix.audit.AuditField;
import com.pelvanix.common.Clock;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.KeyValConcurrentUpdater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProxyAuditLogHandler {

    private static final Logger logger = LoggerFactory.getLogger(ProxyAuditLogHandler.class);

    private static final String SET_COMMAND = "audit";

    private static final String CUSTOMER_ID = "c";
    private static final String IP_ADDRESS = "i";
    private static final String USERNAME = "u";
    private static final String ENTITY = "e";
    private static final String ENTITY_ID = "ed";
    private static final String OPERATION = "o";
    private static final String RESPONSE = "r";
    private static final String VALUE = "v";
    private static final String EVENT_TIMESTAMP = "t";
    private static final String STORE_TYPE = "s";

    /**
     * Static, so main and the constructor both overwrite the one store used by every static
     * method; creating an instance switches the store for all callers.
     */
    private static ConfigStore configStore;
    private static ConfigStore.KeyValueStore keyValueStore;
    private static final int MAX_TRIES = 5;
    /**
     * Set only in sendAuditEventToDB's catch and read by main to choose the exit status; it is
     * never reset, so a single failure marks the rest of the run.
     */
    private static volatile boolean auditWriteFailed;

    /**
     * Every option takes a value; -i, -u, -e, -ed, -o, -r and -v are effectively required, because
     * audit passes them to protobuf builder setters, which throw NullPointerException on null.
     */
    private static final Options setOptions = new Options()
            .addOption(EVENT_TIMESTAMP, "eventTimeStamp", true, "event timestamp")
            .addOption(IP_ADDRESS, "ipAddress", true, "caller ipAddress")
            .addOption(USERNAME, "userName", true, "caller username")
            .addOption(CUSTOMER_ID, "customerId", true, "customer id")
            .addOption(ENTITY, "entity", true, "entity type")
            .addOption(ENTITY_ID, "entityId", true, "type of entity")
            .addOption(OPERATION, "operation", true, "operation")
            .addOption(RESPONSE, "response", true, "response")
            .addOption(VALUE, "value", true, "diff value")
            .addOption(STORE_TYPE, "storeType", true, "type of config store");

    public static void main(String[] args) throws Exception {

        // args[0] is the command word, so an empty args array throws
        // ArrayIndexOutOfBoundsException here; any word other than "audit" skips all work and
        // exits with 0.
        final String command = args[0];

        if (SET_COMMAND.equals(command)) {
            // The remaining arguments are parsed against setOptions; an unknown option makes parse
            // throw, so main ends before reaching System.exit.
            final CommandLine cmdLine = new DefaultParser().parse(setOptions, Arrays.copyOfRange(args, 1, args.length));
            // The store must be opened and keyValueStore set before audit runs, because
            // sendAuditEventToDB reads the static field.
            configStore = ConfigStoreFactory.getInstance().getOrCreateStore(getConfigStoreType(cmdLine));
            keyValueStore = configStore.getKeyValStore();
            audit(cmdLine);
        }

        // Reached even when the store write failed, because sendAuditEventToDB only logs errors;
        // such a failure gives exit status 1. Parse errors thrown earlier skip this line.
        System.exit(auditWriteFailed ? 1 : 0);
    }

    /**
     * Opens a store for callers that use the static helpers without main, writing the same static
     * fields that main writes.
     */
    ProxyAuditLogHandler(ConfigStoreFactory.StoreType storeType) throws Exception {
        configStore = ConfigStoreFactory.getInstance().getOrCreateStore(storeType);
        keyValueStore = configStore.getKeyValStore();
    }

    /**
     * Reads every field up front; the -v value becomes the single entry of one AuditField keyed
     * "props_change".
     */
    private static void audit(CommandLine cmdLine) throws Exception {
        final String ipAddress = getIpAddress(cmdLine);
        final String userName = getUSERNAME(cmdLine);
        final String entity = getENTITY(cmdLine);
        final String entityId = getEntityId(cmdLine);
        final String operation = getOPERATION(cmdLine);
        final String value = getVALUE(cmdLine);
        final String responseMsg = getRESPONSE(cmdLine);
        final Long eventTimeStamp = getEventTimestamp(cmdLine);

        AuditEventDTO.Builder auditEventBuilder = AuditEventDTO.newBuilder();

        AuditField.Builder values = AuditField.newBuilder();
        values.setKey("props_change");
        values.addValue(value);
        AuditEventDTO auditEventDTO = auditEventBuilder
                .setTimestamp(eventTimeStamp)
                .setUserName(userName)
                .setIpAddress(ipAddress)
                .setEntity(entity)
                .addEntityId(entityId)
                .setOperation(operation)
                .setResponseMessage(responseMsg)
                .addValue(values.build())
                .build();
        sendAuditEventToDB(auditEventDTO);
    }

    //atomic update for value
    public static void sendAuditEventToDB(AuditEventDTO auditEventDTO) {
        // Exceptions that reach this call are logged and recorded in auditWriteFailed instead of
        // being rethrown, which is why main checks that flag.
        try {
            KeyValConcurrentUpdater.update(
                    0,
                    keyValueStore,
                    "AUDIT",
                    serialized -> {
                        // deserialize turns a missing stored value into an empty list, so the
                        // first event creates the entry.
                        AuditEventDTOList.Builder auditEventListBuilder = deserialize(serialized);
                        addAuditEvent(auditEventListBuilder, auditEventDTO);
                        return serialize(auditEventListBuilder.build());
                    },
                    5
            );
        } catch (Exception e) {
            logger.error("failed publish audit log to keyVal ", e);
            auditWriteFailed = true;
        }
    }

    /**
     * Keeps only events newer than the checkpoint, then always appends the new event; for example,
     * checkpoint 100 with stored events at 90, 100 and 150 leaves 150 followed by the new event.
     * An unset checkpoint reads as 0, so no event with a positive timestamp is dropped.
     */
    public static void addAuditEvent(AuditEventDTOList.Builder auditEventListBuilder, AuditEventDTO auditEventDTO) {
        long checkpointTimeStamp = auditEventListBuilder.getCheckpointTimeStamp();
        List<AuditEventDTO> auditEventsList = auditEventListBuilder.getAuditEventsList();
        // The list is fetched before clearing so that its events can be filtered and added back.
        auditEventListBuilder.clearAuditEvents();
        List<AuditEventDTO> auditEventsListNew = auditEventsList.stream().filter(auditEvent -> auditEvent.getTimestamp() > checkpointTimeStamp)
                .collect(Collectors.toCollection(ArrayList::new));
        auditEventsListNew.add(auditEventDTO);
        auditEventListBuilder.addAllAuditEvents(auditEventsListNew);
        // The checkpoint is written back unchanged; this method never advances it.
        auditEventListBuilder.setCheckpointTimeStamp(checkpointTimeStamp);
    }

    public static AuditEventDTOList.Builder deserialize(String s) {
        // No stored value means no events yet, so an empty builder is returned.
        if (s == null) {
            return AuditEventDTOList.newBuilder();
        }
        try {
            AuditEventDTOList.Builder auditBuilder = AuditEventDTOList.newBuilder();
            auditBuilder.mergeFrom(Base64.decodeBase64(s));
            return auditBuilder;
        } catch (Exception e) {
            // Bad Base64 or protobuf bytes are rethrown unchecked so the update lambda can let
            // them escape.
            throw Throwables.propagate(e);
        }
    }

    public static String serialize(AuditEventDTOList auditEventDTO) {
        try {
            return Base64.encodeBase64String(auditEventDTO.toByteArray());
        } catch (Exception e) {
            // Runtime exceptions pass through unchanged; any other exception is wrapped, with the
            // list's text in the message.
            Throwables.propagateIfInstanceOf(e, RuntimeException.class);
            throw new RuntimeException("Error in serializing audit event :  " + auditEventDTO, e);
        }
    }

    private static Integer getCustomerId(CommandLine cmdLine) {
        // Non-numeric input throws NumberFormatException.
        return cmdLine.hasOption(CUSTOMER_ID)
                ? Integer.valueOf(Integer.parseInt(cmdLine.getOptionValue(CUSTOMER_ID))) : null;
    }

    public static String getIpAddress(CommandLine cmdLine) {
        return cmdLine.hasOption(IP_ADDRESS)
                ? cmdLine.getOptionValue(IP_ADDRESS) : null;
    }

    public static String getUSERNAME(CommandLine cmdLine) {
        return cmdLine.hasOption(USERNAME)
                ? cmdLine.getOptionValue(USERNAME) : null;
    }

    public static String getENTITY(CommandLine cmdLine) {
        return cmdLine.hasOption(ENTITY)
                ? cmdLine.getOptionValue(ENTITY) : null;
    }

    public static String getEntityId(CommandLine cmdLine) {
        return cmdLine.hasOption(ENTITY_ID)
                ? cmdLine.getOptionValue(ENTITY_ID) : null;
    }

    public static String getOPERATION(CommandLine cmdLine) {
        return cmdLine.hasOption(OPERATION)
                ? cmdLine.getOptionValue(OPERATION) : null;
    }

    public static String getRESPONSE(CommandLine cmdLine) {
        return cmdLine.hasOption(RESPONSE)
                ? cmdLine.getOptionValue(RESPONSE) : null;
    }

    public static String getVALUE(CommandLine cmdLine) {
        return cmdLine.hasOption(VALUE)
                ? cmdLine.getOptionValue(VALUE) : null;
    }

    public static Long getEventTimestamp(CommandLine cmdLine) {
        return cmdLine.hasOption(EVENT_TIMESTAMP)
                ? Long.parseLong(cmdLine.getOptionValue(EVENT_TIMESTAMP)) : Clock.instance().getCurrentTimeMillis();
    }

    public static ConfigStoreFactory.StoreType getConfigStoreType(CommandLine cmdLine) {
        // Only the exact, case-sensitive value MEMORY selects the in-memory store; for example
        // "memory", or no -s at all, gives PSQL.
        return (cmdLine.hasOption(STORE_TYPE) && cmdLine.getOptionValue(STORE_TYPE).equals("MEMORY")) ? ConfigStoreFactory.StoreType.MEMORY
                : ConfigStoreFactory.StoreType.PSQL;
    }
}
