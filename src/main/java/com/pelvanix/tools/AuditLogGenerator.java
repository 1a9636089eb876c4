/*
 * Command-line tool that writes one audit event through AuditLogService. main builds the audit
 * services on the PSQL config store, picks the super-tenant customer id, and, only when the first
 * argument is "audit", parses the remaining arguments and calls audit. audit reads each option
 * through the getters, builds an AuditEventDTO with one "props_change" field, and waits at most
 * one minute for the write. The static service fields are set in main before audit runs, and audit
 * depends on them.
 */
package com.pelvanix.tools;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.pelvanix.audit.AuditEventDTO;
import com.pelvanix.audit.AuditField;
import com.pelvanix.audit.layout.AuditEventFormatter;
import com.pelvanix.audit.layout.SysLogAuditEventFormatter;
import com.pelvanix.audit.service.AuditLogService;
import com.pelvanix.audit.service.AuditSysLogService;
import com.pelvanix.common.Clock;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.common.utils.InfraUtils;
import com.pelvanix.storage.PostgresConfig;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditLogGenerator {
  private static final Logger logger = LoggerFactory.getLogger(AuditLogGenerator.class);
  /**
   * Command to run
   */

  private static final String SET_COMMAND = "audit";
  /**
   * Short option names; setOptions also gives each a long form, for example "-i" or "--ipAddress".
   */
  private static final String IP_ADDRESS = "i";
  private static final String USERNAME = "u";
  private static final String ENTITY = "e";
  private static final String ENTITY_ID = "ed";
  private static final String OPERATION = "o";
  private static final String RESPONSE = "r";
  private static final String VALUE = "v";
  /**
   * Option "-t" carries the event time as a number for Long.parseLong; without it the current
   * clock time is used.
   */
  private static final String EVENT_TIMESTAMP = "t";

  /**
   * Set command options
   */
  private static final Options setOptions = new Options()
      .addOption(EVENT_TIMESTAMP, "eventTimeStamp", true, "event timestamp")
      .addOption(IP_ADDRESS, "ipAddress", true, "caller ipAddress")
      .addOption(USERNAME, "userName", true, "caller username")
      .addOption(ENTITY, "entity", true, "enetity type")
      .addOption(ENTITY_ID, "entityId", true, "type of entity")
      .addOption(OPERATION, "operation", true, "operation")
      .addOption(RESPONSE, "response", true, "response")
      .addOption(VALUE, "value", true, "diff value");

  /**
   * Assigned in main before audit is called; audit writes through auditLogService.
   */
  private static AuditLogService auditLogService;
  private static AuditEventFormatter formatter;
  private static AuditSysLogService auditSysLogService;
  /**
   * Single-thread executor handed to AuditLogService.
   */
  private static ListeningExecutorService executor;
  private static ListeningExecutorService executor1;

  public static void main(String args[]) throws Exception {
    // Starts at 1 and is replaced by the super-tenant id if listing customers succeeds; on failure
    // only an error is logged and 1 is kept.
    int customerId=1;
    //creating auditlog Service
    ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    ConfigStore.CustomerStore cusStr = configStore.getCustomerStore();
    formatter = new SysLogAuditEventFormatter();
    executor = PelvanixExecutors.instance().newSingleThreadExecutor(AuditLogService.class.getName());
    PostgresConfig.Builder builder = new ConfigurationLoader().getPostgresConfig().getDbConfig().toBuilder();
    builder.setNumStartupConnections(1).setNumMaxConnections(1);
    auditSysLogService = new AuditSysLogService(configStore);
    auditLogService =  new AuditLogService(formatter, configStore.getAuditStore(), auditSysLogService, executor);
    try {
      // Blocks until the customer list is fetched.
      Iterable<Integer> cids  = cusStr.listCustomers().get();
      customerId = InfraUtils.getSuperTenantIdOnPlatform(cids);
    } catch (Exception e) {
      logger.error("unable to fetch cid");
    }

    // With no arguments the help is printed and command stays null, so nothing is audited; any
    // first word other than "audit" also exits 0 with no event written.
    if (args.length == 0) {
      new HelpFormatter().printHelp(SET_COMMAND + " [options]", setOptions);
    }
    String command = args.length > 0 ? args[0] : null;

    if (SET_COMMAND.equals(command)) {
      // The command word is dropped before parsing, so "audit -u admin -o delete" parses ["-u",
      // "admin", "-o", "delete"].
      audit(customerId,new DefaultParser().parse(setOptions, Arrays.copyOfRange(args, 1, args.length)));
    }
    // Reached only when no exception escapes; a failed or timed-out audit leaves main with an
    // exception.
    System.exit(0);
  }

  /**
   * Every field but the timestamp is null when its option is absent, and those nulls go straight
   * into the builder setters.
   */
  private static void audit(int customerId, CommandLine cmdLine) throws Exception {
    String ipAddress = getIpAddress(cmdLine);
    String userName = getUSERNAME(cmdLine);
    String entity = getENTITY(cmdLine);
    String entityId = getEntityId(cmdLine);
    String operation = getOPERATION(cmdLine);
    String value = getVALUE(cmdLine);
    String responseMsg = getRESPONSE(cmdLine);
    Long eventTimeStamp =getEventTimestamp(cmdLine);
    AuditEventDTO.Builder auditEventBuilder = AuditEventDTO.newBuilder();
    // The "-v" value is wrapped in one AuditField keyed "props_change", holding that single value.
    AuditField.Builder values  = AuditField.newBuilder();
    values.setKey("props_change");
    values.addValue(value);
    AuditEventDTO auditEventDTO =
        auditEventBuilder.setTimestamp(eventTimeStamp)
            .setUserName(userName)
            .setIpAddress(ipAddress)
            .setEntity(entity)
            .addEntityId(entityId)
            .setOperation(operation)
            .setResponseMessage(responseMsg)
            .addValue(values.build())
            .build();
    // Waits at most one minute; after that get throws a TimeoutException, which leaves through
    // main.
    auditLogService.audit(customerId, auditEventDTO,null).get(1,TimeUnit.MINUTES);
  }

  /**
   * Each getter below returns the option's value, or null when the option was not given.
   */
  public static String getIpAddress(CommandLine cmdLine) {
    return cmdLine.hasOption(IP_ADDRESS) ? cmdLine.getOptionValue(IP_ADDRESS) : null;
  }

  public static String getUSERNAME(CommandLine cmdLine) {
    return cmdLine.hasOption(USERNAME) ? cmdLine.getOptionValue(USERNAME) : null;
  }

  public static String getENTITY(CommandLine cmdLine) {
    return cmdLine.hasOption(ENTITY) ? cmdLine.getOptionValue(ENTITY) : null;
  }

  public static String getEntityId(CommandLine cmdLine) {
    return cmdLine.hasOption(ENTITY_ID) ? cmdLine.getOptionValue(ENTITY_ID) : null;
  }

  public static String getOPERATION(CommandLine cmdLine) {
    return cmdLine.hasOption(OPERATION) ? cmdLine.getOptionValue(OPERATION) : null;
  }

  public static String getRESPONSE(CommandLine cmdLine) {
    return cmdLine.hasOption(RESPONSE) ? cmdLine.getOptionValue(RESPONSE) : null;
  }


  public static String getVALUE(CommandLine cmdLine) {
    return cmdLine.hasOption(VALUE) ? cmdLine.getOptionValue(VALUE) : null;
  }

  /**
   * For "-t 1000" this returns 1000L; a value that is not a number throws NumberFormatException.
   */
  public static Long getEventTimestamp(CommandLine cmdLine) {
    return cmdLine.hasOption(EVENT_TIMESTAMP) ? Long.parseLong(cmdLine.getOptionValue(EVENT_TIMESTAMP)) : Clock.instance().getCurrentTimeMillis();
  }
}
