/*
 * Scans the stored versions of one or more entities' property for records that are out of order,
 * meaning an older record carries a later version than the one written after it. init parses
 * either an explicit model key list with a time window and limit, or a set of object types plus a
 * customer id, and packs the window into tsFilter. execute either uses the given keys or lists
 * every object id of the chosen types at the current time, then runs processModelKey on each.
 * processModelKey walks backwards from the newest record and logs each suspicious pair.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.google.common.collect.Sets;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore.Indexable;
import com.pelvanix.storage.config.ConfigStore.ValueWithVersion;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.Arrays;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;

public final class DetectOutOfOrderStorage extends AbstractCommand {
  /**
   * Captured once when the command is built, so the default end time and the object id listing in
   * getModelKeys share one instant.
   */
  private long currentTime = Clock.instance().getCurrentTimeMillis();
  private Set<String> entityModelKeys = null;
  private long startTime = 0L;
  private long endTime = currentTime;
  /**
   * -1 means no limit, and the loop in processModelKey checks for exactly this value.
   */
  private int limit = -1;
  private Set<ObjectType> objectTypes;
  private TimeSeriesFilter tsFilter;
  private String propertyName;
  /**
   * -1 marks "not given" and init rejects it when object types are selected.
   */
  private int customerId = -1;

  private static final String ERROR_MSG_UNABLE_TO_DETECT =
      "Unable to find latest entry for model key [%s] at time %d. Hence can't detect out of order";
  private static final String TIMESTAMP_UPDATETIMESTAMP_PAIRS = "[%d, %s]<==>[%d,%s]";
  private static final String OUT_OF_ORDER_NOT_FOUND =
      "Out of order storage not found for modelKey [%s]";

  public DetectOutOfOrderStorage(CommandState commandState) throws Exception {
    super(commandState);
  }

  @Override
  protected void populateOptions() {
    options.addOption(
        new CommandOption(
            ShortLongOption.modelKeys,
            true,
            "Model Keys of entities." + " Usage: -mk <mk1,mk2,mk3>"));

    options.addOption(
        new CommandOption(
            ShortLongOption.startTime,
            true,
            "This is optional parameter."
                + " Start time in milliseconds."
                + " If this is"
                + " not passed then it will set to 0."
                + " Usage: -st <start_time_in_milli_seconds>"));

    options.addOption(
        new CommandOption(
            ShortLongOption.endTime,
            true,
            "This is optional parameter."
                + " End time in milliseconds. If this is not passed then it will set to current time."
                + "Usage: -et <end_time_in_milli_seconds>"));

    options.addOption(
        new CommandOption(
            ShortLongOption.limit,
            true,
            "This is optional"
                + " parameter. If this parameter is passed then it will fetch only these"
                + " many versions. If this is not passed then it will fetch all the versions"
                + " in range of start and end time. Usage: -l <some_integer>"));

    options.addOption(
        new CommandOption(
            ShortLongOption.property,
            true,
            "This is an optional parameter. Default value is _canonical. Usage -property <_canonical|_denorm|_runtime>"));

    options.addOption(
        new CommandOption(
            ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));

    options.addOption(
        new CommandOption(
            ShortLongOption.objectTypes,
            true,
            "This is a optional parameter. Usage -objectTypes <objectType1,objectType2,objectType3>\nIf this "
                + "parameter is passed then tool will examine only passed object types, otherwise it will run "
                + "for all the object types"));
  }

  @Override
  protected void init(String[] args) throws Exception {
    // The sets are reset here, so an empty entityModelKeys after init means the object type path
    // was taken; execute relies on this.
    entityModelKeys = Sets.newHashSet();
    objectTypes = Sets.newHashSet();
    customerId = -1;

    // The "mk" and "ot" options select different modes and exactly one of them must be present,
    // otherwise init fails before anything is parsed.
    if (cmd.hasOption("mk") && cmd.hasOption("ot")) {
      String msg =
          String.format(
              "Only one of these options can be used at a time: [%s], [%s]",
              "mk", "ot");

      throw new RuntimeException(msg);
    }

    if (!cmd.hasOption("mk") && !cmd.hasOption("ot")) {
      log(getHelp());
      throw new RuntimeException(String.format("Options not supported: %s", Arrays.toString(args)));
    }

    if (cmd.hasOption("mk")) {
      // Any parse error for the time window or limit, or any rejection by validateTimeAndLimit, is
      // reported as unsupported options together with the help text.
      try {
        entityModelKeys =
            cmd.hasOption("mk")
                ? CommandUtils.processModelKeys(cmd.getOptionValue("mk"))
                : Sets.newHashSet();

        startTime =
            cmd.hasOption("st")
                ? Long.parseLong(cmd.getOptionValue("st"))
                : 0L;
        endTime =
            cmd.hasOption("et")
                ? Long.parseLong(cmd.getOptionValue("et"))
                : currentTime;

        limit =
            cmd.hasOption("l")
                ? Integer.parseInt(cmd.getOptionValue("l"))
                : -1;

        CommandUtils.validateTimeAndLimit(startTime, endTime, limit);
      } catch (Exception e) {
        log(getHelp());
        throw new RuntimeException(String.format("Options not supported: %s", Arrays.toString(args)));
      }
    } else if (cmd.hasOption("ot")) {
      if (cmd.hasOption("ot")) {
        String[] objectTypeValues = cmd.getOptionValue("ot").split(",");

        if (NullOrEmpty.isFalse(objectTypeValues)) {
          for (String arg : objectTypeValues) {
            try {
              // valueOf needs the exact enum constant name, so for example "-ot a,b" fails unless
              // both a and b are constants; a trailing comma adds nothing because split drops
              // trailing empty strings.
              ObjectType objectType = ObjectType.valueOf(arg);
              objectTypes.add(objectType);
            } catch (Exception e) {
              String msg =
                  String.format("Please provide correct value for objectType: [%s]", arg);

              throw new RuntimeException(msg);
            }
          }
        }
      }

      try {
        // When "cid" is missing this parses the default "-1", so the check below catches it.
        customerId = Integer.parseInt(cmd.getOptionValue("cid", "-1"));
      } catch (Exception e) {
        log(String.format("Please provide valid customerId [%s]",
            cmd.getOptionValue("cid")));
        throw new RuntimeException(getHelp());
      }
    }

    // Only applies when at least one object type was parsed, because the model key path leaves
    // objectTypes empty.
    if (NullOrEmpty.isFalse(objectTypes) && customerId == -1) {
      String msg = String.format("Please provide -%s if using -%s", "cid",
          "ot");
      throw new RuntimeException(msg);
    }

    propertyName =
        cmd.hasOption("p")
            ? cmd.getOptionValue("p")
            : BaseCoreEntity.PropertyName._canonical.name();

    try {
      CommandUtils.validatePropertyName(propertyName);
    } catch (Exception e) {
      log(e.getMessage());
      throw e;
    }

    // On the object type path the window stays at its defaults, 0 to currentTime with no limit.
    tsFilter = new TimeSeriesFilter();
    tsFilter.startTime = startTime;
    tsFilter.endTime = endTime;
    tsFilter.lastN = limit;
  }

  @Override
  public void execute() throws Exception {
    boolean print = true;

    // An empty key set means object type mode, and in that mode keys with no finding are not
    // logged, which keeps the output of a full scan short.
    if (NullOrEmpty.isTrue(entityModelKeys)) {
      entityModelKeys = getModelKeys();
      print = false;
    }

    for (String mk : entityModelKeys) {
      processModelKey(mk, print);
    }
  }

  /**
   * Blocks on each store future in turn and builds customer/type/id keys from the left value of
   * each pair; null pairs are skipped.
   */
  private Set<String> getModelKeys() throws Exception {
    Set<String> modelKeys = Sets.newHashSet();

    for (ObjectType objectType : objectTypes) {
      ListenableFuture<Iterable<Pair<Long, Long>>> idsFuture =
          commandState
              .getConfigStore()
              .getAllObjectIdsAt(
                  customerId,
                  objectType.getNumber(),
                  propertyName,
                  currentTime,
                  ConfigStoreUtils.isIndexable(propertyName, objectType.getNumber()));

      Iterable<Pair<Long, Long>> iterables = idsFuture.get();

      if (NullOrEmpty.isFalse(iterables)) {
        for (Pair<Long, Long> pair : CollectionUtils.emptyIfNull(iterables)) {
          if (pair != null) {
            modelKeys.add(ModelKey.create(customerId, objectType.getNumber(), pair.getLeft()).getKey());
          }
        }
      }
    }

    return modelKeys;
  }

  /**
   * Reads the record at the window end, then repeatedly reads the record visible just before the
   * last one read, and compares each with the one after it in time.
   */
  private void processModelKey(String mk, boolean print) throws Exception {
    ModelKey modelKey = ModelKey.create(mk);
    int objectType = modelKey.getObjectType();
    ConfigKey configKey = ConfigKey.parseSerializedKey(modelKey.getKey());

    // Indexability is looked up for the _canonical property of the object type, whatever property
    // is being read.
    Indexable indexable =
        ConfigStoreUtils.isIndexable(BaseCoreEntity.PropertyName._canonical.name(), objectType);

    long endTimeStamp = tsFilter.endTime;
    long startTimeStamp = tsFilter.startTime;
    ListenableFuture<ValueWithVersion<String>> latestFuture =
        commandState
            .getConfigStore()
            .getPropertyWithVersionAt(configKey, propertyName, endTimeStamp, indexable);

    if (latestFuture == null) {
      log(String.format(ERROR_MSG_UNABLE_TO_DETECT, mk, endTimeStamp));
      return;
    }

    // A null future and a null value are logged the same way, and in both cases the key is
    // skipped.
    ValueWithVersion<String> latestValue = latestFuture.get();

    if (latestValue == null) {
      log(String.format(ERROR_MSG_UNABLE_TO_DETECT, mk, endTimeStamp));
      return;
    }

    // The first record already counts as one read, so with lastN = 3 the loop runs while count is
    // 1 and then 2, giving three reads in total.
    int count = 1;
    Set<Pair<ValueWithVersion, ValueWithVersion>> outOfOrderPairs = Sets.newHashSet();
    // Querying at one millisecond before the current record's timestamp makes the store return the
    // record that was visible before it.
    endTimeStamp = latestValue.timestamp - 1;

    while (((tsFilter.lastN == -1) || (tsFilter.lastN != -1 && count < tsFilter.lastN))
        && (startTimeStamp <= endTimeStamp)) {
      count++;
      ListenableFuture<ValueWithVersion<String>> future =
          commandState
              .getConfigStore()
              .getPropertyWithVersionAt(configKey, propertyName, endTimeStamp, indexable);

      ValueWithVersion<String> valueWithVersion = future.get();

      // No earlier record exists, so the history has been fully walked.
      if (valueWithVersion == null) {
        break;
      }

      // An earlier record should have both a timestamp and a version no greater than the later
      // one. For example, if the later record has timestamp 100 and version 500 and the earlier
      // one has timestamp 90 and version 600, the pair is kept.
      if ((valueWithVersion.timestamp <= latestValue.timestamp)
          && (valueWithVersion.version <= latestValue.version)) {
        endTimeStamp = valueWithVersion.timestamp - 1;
      } else {
        outOfOrderPairs.add(Pair.of(latestValue, valueWithVersion));
      }

      // The next comparison is always against the record just read.
      latestValue = valueWithVersion;
    }

    if (NullOrEmpty.isFalse(outOfOrderPairs)) {
      log(String.format("========== Out of order detected: %s ==========", mk));
      for (Pair<ValueWithVersion, ValueWithVersion> pair : outOfOrderPairs) {
        // Each line gives the timestamp and formatted version of the later record and then of the
        // earlier one.
        log(
            String.format(
                TIMESTAMP_UPDATETIMESTAMP_PAIRS,
                pair.getLeft().timestamp,
                CommandUtils.getFormatedDate(pair.getLeft().version),
                pair.getRight().timestamp,
                CommandUtils.getFormatedDate(pair.getRight().version)));
      }

      log("");
    } else if (print) {
      log(String.format(OUT_OF_ORDER_NOT_FOUND, mk));
      log("");
    }
  }

  @Override
  public Command getCommand() {
    return Command.out_of_order_storage;
  }
}
