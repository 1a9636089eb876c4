/*
 * Maps between GUIDs and object ids for one customer: it looks up the GUIDs of an object id, looks
 * up or creates the object id for a GUID, deletes a GUID, or scans GUIDs filtered by an optional
 * regex. init checks the arguments each operation needs and stores them in fields, and execute
 * then dispatches on the same operation. Lookups go through the generic config store, while delete
 * and scan use the FDB config store directly.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class GuidTool extends AbstractCommand {
  /**
   * The customer id scopes every lookup, delete and scan.
   */
  private int cid;
  private OP_MODE op;
  private String guid;
  private long oid;
  /**
   * createIfNotExists and staleOk stay false unless their option is present; staleOk is passed to
   * both lookups, and createIfNotExists matters only for GET_OID.
   */
  private boolean createIfNotExists;
  private boolean staleOk;
  /**
   * Stays null when -rg is absent, and is then passed as null to processGuids.
   */
  private String regexPattern;

  public GuidTool(CommandState commandState) throws Exception {
    super(commandState);
  }

  @Override
  protected void populateOptions() {
    options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
    options.addOption(new CommandOption(ShortLongOption.mode, true, "Operation Type - get_oid, get_guid, del, scan"));
    options.addOption(new CommandOption(ShortLongOption.guid, true, "Guid"));
    options.addOption(new CommandOption(ShortLongOption.oid, true, "Object ID"));
    options.addOption(new CommandOption(ShortLongOption.createIfNotExists, false, "Create if not exists"));
    options.addOption(new CommandOption(ShortLongOption.staleOk, false, "Stale Entries are Ok"));
    options.addOption(new CommandOption(ShortLongOption.regex, true, "Java style regex"));
  }

  @Override
  protected void init(String[] args) {
    if (!cmd.hasOption("cid")) {
      throw new RuntimeException("ERROR: No CID specified\n\n" + getHelp());
    }
    cid = Integer.parseInt(cmd.getOptionValue("cid"));

    if (!cmd.hasOption("m")) {
      throw new RuntimeException("ERROR: Operation Type is a required argument\n\n" + getHelp());
    }
    // Upper-casing lets "get_oid" match GET_OID; an unknown name throws IllegalArgumentException
    // from valueOf before the switch.
    op = OP_MODE.valueOf(cmd.getOptionValue("m").toUpperCase());

    // GET_GUID needs an object id, GET_OID and DEL need a GUID, and SCAN needs nothing further.
    switch (op) {
      case GET_GUID: {
        if (!cmd.hasOption("oid")) {
          throw new RuntimeException("ERROR: Object ID is required for 'get_oid' operation\n\n" + getHelp());
        }
        oid = Long.parseLong(cmd.getOptionValue("oid"));
        break;
      }
      case GET_OID:
      case DEL: {
        if (!cmd.hasOption("guid")) {
          throw new RuntimeException("ERROR: GUID is required for 'del' operation\n\n" + getHelp());
        }
        guid = cmd.getOptionValue("guid");
        break;
      }
      case SCAN: {
        regexPattern = cmd.getOptionValue("rg", (String) null);
        break;
      }
      default:
        throw new RuntimeException("ERROR: Unknown option '" + op.toString() + "'\n\n" + getHelp());
    }
    createIfNotExists = cmd.hasOption("createIfNotExits");
    staleOk = cmd.hasOption("staleEntriesOk");
  }

  @Override
  protected void execute() throws Exception {
    ConfigStore cfgStore = commandState.getConfigStore();
    switch (op) {
      case GET_GUID: {
        List<String> guids = cfgStore.getObjectGUIDForId(cid, oid, staleOk).get();
        // Every GUID found is logged on its own line.
        guids.forEach(this::log);
        break;
      }
      case GET_OID: {
        if (createIfNotExists) {
          // Only the id is printed; the Boolean in the pair is not used.
          Pair<Long, Boolean> oid = cfgStore.getOrCreateObjectIdWithStatus(cid, guid).get();
          log(oid.getLeft().toString());
        } else {
          Long oid = cfgStore.getObjectId(cid, guid, staleOk).get();
          // A null id means the GUID is not known for this customer.
          if (oid == null) {
            log("Guid '" + guid + "' not found.");
          } else {
            log(oid.toString());
          }
        }
        break;
      }
      case DEL: {
        commandState.getFDBConfigStore().deleteGuid(cid, guid);
        break;
      }
      case SCAN: {
        // Each match is logged as the GUID and the object id separated by a tab.
        commandState.getFDBConfigStore().processGuids(cid, regexPattern, pair -> log("guid: " + pair.getLeft() + "\toid: " + pair.getRight()));
        break;
      }
      default:
        log("Unknown Command (allowed get_guid/get_oid/scan):  " + op);
        break;
    }
  }

  @Override
  public Command getCommand() {
    return Command.guid_tool;
  }

  public static void main(String[] args) throws Exception {
    //Disable the default logger.
    LogManager.getRootLogger().setLevel( Level.OFF );
    // Runs with the root log4j logger switched off and a PSQL-backed config store, so only the
    // command's own log output appears.
    ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    ICommand command = new GuidTool(new CommandState(configStore));
    command.doWork(args);
  }

  /**
   * Matched against the upper-cased -m value.
   */
  private enum OP_MODE {
    GET_OID, GET_GUID, SCAN, DEL
  }
}
