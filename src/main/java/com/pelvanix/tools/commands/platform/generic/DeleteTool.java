/*
 * Deletes entities of one cid, chosen either by explicit model keys or by all keys of given object
 * types, in one of three ways selected by -m. init parses the options, opens an init-time session
 * at the chosen timestamp and resolves the target key set, which execute then hands to the
 * selected mode. Two modes build a single inventory change SDM from the keys: one publishes it to
 * Kafka, the other runs DeleteEntityProgram in-process until it returns no more messages. The
 * third mode writes a null property value straight into the config store for each key that
 * currently holds a value.
 */
package com.pelvanix.tools.commands.platform.generic;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.Clock;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programs.delete.DeleteEntityProgram;
import com.pelvanix.programs.utils.ProgramTestUtils;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.InventoryUtils;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * This tool can be used to delete entities.
 */
public class DeleteTool extends AbstractCommand {

  private DeleteMode mode;
  private int cid;
  /**
   * Target keys; stays empty unless -mk or -ot is resolved in init.
   */
  private Set<ModelKey> mks = new HashSet<>();
  /**
   * Only set and read in direct_cfg_store mode.
   */
  private String propertyName;
  /**
   * Read time for the session and the config store, and lower bound for the time of a direct
   * delete.
   */
  private long timestamp;
  private ISession session;

  public enum DeleteMode {
    // Generate delete type SDM and publish on Kafka topic
    publish_delete_sdm,
    // Run DeleteEntityProgram within this tool and delete
    run_delete_program,
    // Delete directly from config store for specified property group (avoid unless necessary)
    direct_cfg_store
  }

  public DeleteTool(CommandState commandState) throws Exception {
    super(commandState);
  }

  @Override
  protected void populateOptions() {
    options.addOption(new CommandOption(ShortLongOption.customerId, true,
        "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
    options.addOption(new CommandOption(ShortLongOption.mode, true,
        "Delete mode:\n" + " " + DeleteMode.publish_delete_sdm
            + " : Generate delete SDM and publish on Kafka (default)\n" + " "
            + DeleteMode.run_delete_program
            + " : Run DeleteEntityProgram within tool and delete\n" + " "
            + DeleteMode.direct_cfg_store
            + "   : Direct delete from config-store for specified property group (avoid unless necessary)\n"));
    options.addOption(new CommandOption(ShortLongOption.time, true,
        "Time at which command needs to be run. "
            + "Usage: -t<time_in_milliseconds>"));
    options.addOption(new CommandOption(ShortLongOption.modelKeys, true,
        "Model Keys of entities. Usage: -mk <mk1,mk2,mk3>"));
    options.addOption(
        new CommandOption(ShortLongOption.objectType, true,
            "This is a optional parameter. Usage -objectTypes <objectType1,objectType2,objectType3>\n"
                + "If this parameter is passed then tool will examine only passed object types, "
                + "otherwise it will run for all the object types (required only if modelKeys is empty)"));
    options.addOption(new CommandOption(ShortLongOption.property, true,
        "This is an optional parameter. Default value is "
            + BaseCoreEntity.PropertyName._canonical.name()
            + ". Usage -property <_canonical|_denorm|_runtime> (required only for 'direct_cfg_store' mode)"));
  }

  @Override
  protected void init(String[] args) throws Exception {
    // A missing cid only logs the help and returns with mode unset, so execute then matches no
    // delete branch.
    if (!cmd.hasOption("cid")) {
      log("Please provide customerId");
      log(getHelp());
      return;
    }

    this.cid = Integer.parseInt(cmd.getOptionValue("cid"));
    // valueOf is case-sensitive here, so -m must match a constant exactly, e.g.
    // run_delete_program; any other value throws.
    this.mode = cmd.hasOption("m")
        ? DeleteMode.valueOf(cmd.getOptionValue("m"))
        : DeleteMode.publish_delete_sdm;
    log("Mode: " + this.mode);

    this.timestamp = cmd.hasOption("t")
        ? Long.parseLong(cmd.getOptionValue("t"))
        : Clock.instance().getCurrentTimeMillis();
    // Opened before the keys are resolved because getMksForObjectTypes reads through this session.
    this.session = SessionFactory.getInstance()
        .getInitTimeSession(commandState.getConfigStore(), commandState.getDataModel(), timestamp);

    if (!cmd.hasOption("mk") && !cmd.hasOption("ot")) {
      log("Please provide objectType or modelKeys");
      log(getHelp());
      // Clearing mode makes execute skip every delete branch and only log the empty key set and
      // Done.
      this.mode = null;
      return;
    }
    // -mk takes precedence when both options are given; -ot is then ignored.
    if (cmd.hasOption("mk")) {
      this.mks = CommandUtils.parseModelKeys(cmd.getOptionValue("mk"));
    } else {
      Set<ObjectType> objectTypes = CommandUtils.parseObjectTypes(cmd.getOptionValue("ot"));
      this.mks = getMksForObjectTypes(objectTypes, this.cid);
    }

    if (this.mode == DeleteMode.direct_cfg_store) {
      // Validated in init so a bad -p fails before any entity is touched.
      this.propertyName = cmd.hasOption("p")
          ? cmd.getOptionValue("p")
          : BaseCoreEntity.PropertyName._canonical.name();
      try {
        CommandUtils.validatePropertyName(this.propertyName);
      } catch (Exception e) {
        log(e.getMessage());
        throw e;
      }
    }
  }

  @Override
  protected void execute() throws Exception {
    log("Deleting modelKeys - " + mks);
    if (this.mode == DeleteMode.publish_delete_sdm) {
      publishDeleteSdm();
    } else if (this.mode == DeleteMode.run_delete_program) {
      runDeleteProgram();
    } else if (this.mode == DeleteMode.direct_cfg_store) {
      directDeleteFromConfigStore();
    }
    log("Done");
  }

  private Set<ModelKey> getMksForObjectTypes(Set<ObjectType> objectTypes, int cid) throws Exception {
    // Starts one key lookup per object type at once, all against the _canonical property.
    List<ListenableFuture<Iterable<ModelKey>>> futures = objectTypes.stream()
        .map(ot -> session.getAllModelKeys(cid, ot, BaseCoreEntity.PropertyName._canonical.name())).collect(Collectors.toList());
    // successfulAsList yields null for lookups that failed, so those types are dropped instead of
    // failing the call; the remaining results are flattened and de-duplicated into one set.
    return Futures.successfulAsList(futures).get().stream().filter(mkItr -> mkItr != null).flatMap(mkItr -> StreamSupport.stream(mkItr.spliterator(), false)).collect(Collectors.toSet());
  }

  private void publishDeleteSdm() throws Exception {
    CommandUtils.publishSdmsToKafka(Lists.newArrayList(getDeleteSdm()), commandState.getConfigStore(), cid);
  }

  private void runDeleteProgram() {
    runDeleteProgram(getDeleteSdm());
  }

  /**
   * Builds one SDM covering all keys, with the class name passed as both source id arguments of
   * getInventoryChangeSDM.
   */
  private SelfDescribingMessageDO getDeleteSdm() {
    InventoryUtils inventoryUtils = new InventoryUtils(session);
    Set<String> mkStrs = mks.stream().map(ModelKey::getKey).collect(Collectors.toSet());
    String sourceId = getClass().getName();
    return inventoryUtils.getInventoryChangeSDM(cid, sourceId, mkStrs, sourceId);
  }

  private void runDeleteProgram(SelfDescribingMessageDO deleteSdm) {
    List<SelfDescribingMessageDO> deleteSdms = new ArrayList<>();
    deleteSdms.add(deleteSdm);
    DeleteEntityProgram deleteProgram = new DeleteEntityProgram();
    // Runs at least once; messages returned by the program are filtered to the inventory change
    // type at the top of the next pass, and the loop stops only when a run returns an empty list.
    do {
      // Feed the inventory change messages produced by the program back into it until none are left
      deleteSdms = deleteSdms.stream()
          .filter(sdm -> (sdm.getType().equals("com.pelvanix.model.inventory.change")))
          .collect(Collectors.toList());
      deleteSdms = ProgramTestUtils.runProgramOnMessages(deleteProgram, deleteSdms,
          ConfigStoreFactory.StoreType.PSQL);
    } while (!deleteSdms.isEmpty());
  }

  private void directDeleteFromConfigStore() throws Exception {
    final ConfigStore configStore = commandState.getConfigStore();

    for (ModelKey modelKey : mks) {
      ConfigKey key = new ConfigKey(modelKey.getCustomerId(), modelKey.getObjectType(),
          modelKey.getObjectId());
      // Indexing depends on both the property name and the object type, so it is looked up per
      // key.
      final ConfigStore.Indexable indexable =
          ConfigStoreUtils.isIndexable(this.propertyName, key.objectType);

      final ConfigStore.ValueWithVersion<String> prop = configStore
          .getPropertyWithVersionAt(key, this.propertyName, this.timestamp, indexable).get();
      // Keys without a value at that time are skipped without logging.
      if (prop != null && prop.value != null) {
        // The null value is written no earlier than one past the existing version: with timestamp
        // 1000 and a stored version at 1500 it goes in at 1501, so it is newer than the value it
        // replaces.
        configStore.addProperty(key, this.propertyName, Math.max(this.timestamp, prop.timestamp + 1), null, indexable)
            .get();
        log("Deleted entity: " + modelKey);
      }
    }
  }

  @Override
  public Command getCommand() {
    return Command.delete_entity;
  }

  public static void main(String[] args) throws Exception {
    // Entry point backed by the PSQL config store; System.exit(0) ends the JVM after doWork
    // returns.
    ConfigStore configStore =
        ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    ICommand command = new DeleteTool(new CommandState(configStore));
    command.doWork(args);
    System.exit(0);
  }
}
