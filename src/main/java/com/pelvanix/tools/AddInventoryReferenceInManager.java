/*
 * Command-line tool that links an inventory record and its manager record in both directions in
 * the config store. main checks that both model keys are given, process opens a session on the
 * PSQL config store at the current time, and execute does the reads and writes through that
 * session. execute first sets the inventory's manager reference if it has none and stores the
 * inventory, then adds the inventory to the manager's inventory set and stores the manager. The
 * inventory write happens before the duplicate check, so a run that stops there can still have
 * updated the inventory side.
 */
package com.pelvanix.tools;

import com.google.common.base.Throwables;
import com.pelvanix.common.Clock;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.BaseManager;
import com.pelvanix.model.core.InventoryData;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.storage.DebugContext;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;

import java.util.Iterator;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;

/**
 *
 * Tool to add inventory reference in Manager
 *
 */
public class AddInventoryReferenceInManager {

  /**
   * Short option name "-imk"; its value is turned into a ModelKey by ModelKey.create in process.
   */
  private static final String INVENTORY_MODEL_KEY = "imk";

  private static final String MANAGER_MODEL_KEY = "mmk";

  /**
   * Set once in the constructor; every read and store in execute goes through this session.
   */
  private final ISession session;

  /**
   * Context named after this class, passed with each store call in execute.
   */
  private final DebugContext debugContext;

  public AddInventoryReferenceInManager(ISession session) {
    this.session = session;
    this.debugContext = DebugContext.create(getClass().getName());
  }

  /**
   * Exits 1 after printing help when either option is missing, and 0 once process returns,
   * whatever execute decided; an exception thrown by process leaves main instead.
   */
  public static void main(String[] args) throws Exception {
    final Options options = new Options();
    options.addOption(INVENTORY_MODEL_KEY, true, "Inventory model key");
    options.addOption(MANAGER_MODEL_KEY, true, "Manger model key");

    final CommandLineParser commandLineParser = new DefaultParser();
    final CommandLine cmd = commandLineParser.parse(options, args);

    if (!cmd.hasOption(INVENTORY_MODEL_KEY) || !cmd.hasOption(MANAGER_MODEL_KEY)) {
      final HelpFormatter formatter = new HelpFormatter();
      formatter.printHelp("AddInventoryReferenceInManager", options);
      System.exit(1);
    }

    process(cmd);
    System.exit(0);
  }

  private static void process(final CommandLine cmd) throws Exception {
    // Taken once and used as the session's time under SESSION_TIME; execute reports it back
    // through getSessionInitTime in its messages.
    final long time = Clock.instance().getCurrentTimeMillis();
    final ConfigStore configStore =
        ConfigStoreFactory.getInstance()
            .getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

    final DataModel dataModel = DataModelFactory.createFromResources();

    final ISession session =
        SessionFactory.getInstance().getSession(configStore, dataModel, time,
            ISession.SessionStorePolicy.SESSION_TIME);

    final AddInventoryReferenceInManager tool = new AddInventoryReferenceInManager(session);

    final ModelKey inventoryModelKey = ModelKey.create(cmd.getOptionValue(INVENTORY_MODEL_KEY));
    final ModelKey managerModelKey = ModelKey.create(cmd.getOptionValue(MANAGER_MODEL_KEY));
    // The boolean from execute is not used, so a refused or failed link still ends with exit
    // status 0.
    tool.execute(inventoryModelKey, managerModelKey);
  }

  /**
   * Links an inventory and a manager in both directions. Returns true only when the manager was
   * stored with the new reference. Returns false when either entity is missing, when the inventory
   * references a different manager, when the reference already exists, or when any exception
   * occurs; the exception is printed, not rethrown.
   */
  @SuppressWarnings("unchecked")
  protected boolean execute(final ModelKey inventoryModelKey, final ModelKey managerModelKey) {
    try {
      // The customer id for both store calls comes from the manager key, not the inventory key.
      final int customerId = managerModelKey.getCustomerId();
      final BaseManager manager =
          session.<BaseManager>get(managerModelKey, BaseCoreEntity.PropertyName._canonical.name()).get();
      if (manager == null) {
        System.out.println(String.format("Manager %s doesn't exist at time %d", managerModelKey
            .toString(), session.getSessionInitTime()));
        return false;
      }
      final InventoryData inventoryData =
          session.<InventoryData>get(inventoryModelKey, BaseCoreEntity.PropertyName._canonical.name()).get();
      if (inventoryData == null) {
        System.out.println(String.format("Inventory %s doesn't exist at time %d", inventoryModelKey
            .toString(), session.getSessionInitTime()));
        return false;
      }
      // Three cases: no manager yet, so set it and store the inventory, then go on; a different
      // manager, so stop with false; the same manager, so go on unchanged.
      if (inventoryData.getManager() == null) {
        System.out.println(String.format(
            "Manager is not set in inventory %s,so adding manager in inventory", inventoryModelKey));
        inventoryData.setManager(Reference.createCanonicalRef(manager));
        // Stored at once, so this write stays even when the duplicate check below returns false.
        session.store(customerId, BaseCoreEntity.PropertyName._canonical.name(), inventoryData,
            debugContext);
      } else if (!managerModelKey.equals(inventoryData.getManager().getModelKey())) {
        System.out
            .println(String
                .format(
                    "Inventory %s manager %s is diffferent than manager passed %s."
                        + " Please correct the manager or inventory first",
                    inventoryModelKey, inventoryData.getManager().getModelKey(), managerModelKey));
        return false;
      }
      // The set is changed in place at the add below and then stored with the manager.
      final Set<Reference> inventories = manager.getInventorySet();
      for (Reference inventory : inventories) {
        // Existing entries are matched by model key only.
        if (inventory.getModelKey().equals(inventoryModelKey)) {
          System.out.println(String.format(
              "No need to add Inventory %s as already exists in manager %s.",
              inventoryModelKey, managerModelKey));
          return false;
        }
      }
      inventories.add(Reference.createCanonicalRef(inventoryData));
      session.store(customerId, BaseCoreEntity.PropertyName._canonical.name(), manager, debugContext);
      System.out.println(String.format("Successfully added inventory %s in manager %s",
          inventoryModelKey, managerModelKey));
      return true;
    } catch (Exception e) {
      System.out.println(String.format(
          "ERROR: in adding inv reference %s in manager %s.\nException: %s", inventoryModelKey,
          managerModelKey, Throwables.getStackTraceAsString(e)));
      return false;
    }
  }

}
