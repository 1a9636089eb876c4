/*
 * Prints the version history of one property for each given entity, reading either the config
 * store's property time series (CFG_STR) or the raw FoundationDB change log (CHANGE_LOG). init
 * turns the command-line options into fields, and those fields must be set before execute runs,
 * because execute reads them for every model key. In CHANGE_LOG mode, changeLogs first scans the
 * change-log expiry index to pick buckets whose wall time falls in the requested window. It then
 * sorts those buckets by minimum version and reads them one at a time. It keeps only entries for
 * the exact customer, object type, object id and property, and stops once limit entries are
 * collected.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.apple.foundationdb.Range;
import com.apple.foundationdb.async.AsyncUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.common.primitives.Longs;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.fdb.codec.cfg.CfgChangeLog;
import com.pelvanix.storage.config.fdb.codec.cfg.CfgChangeLogExpiry;
import com.pelvanix.storage.config.fdb.common.FDB;
import com.pelvanix.storage.config.fdb.common.FDBUtils;
import com.pelvanix.storage.config.fdb.helpers.CfgDirHelper;
import com.pelvanix.storage.config.fdb.stores.FdbCfgStore;
import com.pelvanix.storage.config.fdb.stores.FdbChangeLog;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class EntityTimeLine extends AbstractCommand {
  /**
   * Maximum number of change-log entries gathered across all buckets together; defaults to 100000
   * and is used only in CHANGE_LOG mode.
   */
  private int limit;
  /**
   * startMs and endMs bound the window: CFG_STR passes them to a TimeSeriesFilter, while
   * CHANGE_LOG compares them inclusively against each bucket's wall time.
   */
  private long startMs;
  private long endMs;
  /**
   * Applied as the timeout of every FDB fetch transaction issued by changeLogs.
   */
  private int timeoutMillis;
  private Mode mode;

  public EntityTimeLine(CommandState commandState) throws Exception {
    super(commandState);
  }

  /**
   * Held as a set, so repeated keys are processed once and the output follows hash order, not the
   * order typed.
   */
  private Set<String> entityModelKeys = null;
  private String propertyName;

  @Override
  protected void populateOptions() {
    options.addOption(new CommandOption(ShortLongOption.modelKeys, true, "Model Keys of entities. Usage: -mk <mk1,mk2,mk3>"));
    options.addOption(new CommandOption(ShortLongOption.order, true, "This is a optional parameter.Default value is desc.Usage -order <desc|asc>"));
    options.addOption(new CommandOption(ShortLongOption.property, true, "This is an optional parameter. Default value is _canonical. Usage -property <_canonical|_denorm|_runtime>"));
    options.addOption(new CommandOption(ShortLongOption.startTime, true, "This is optional parameter. Start time in milliseconds. If this is not passed then it will set to 0. Usage: -st <start_time_in_milli_seconds>"));
    options.addOption(new CommandOption(ShortLongOption.endTime, true, "This is optional parameter. End time in milliseconds. If this is not passed then it will set to current time.Usage: -et <end_time_in_milli_seconds>"));
    options.addOption(new CommandOption(ShortLongOption.limit, true, "This is optional parameter. If this parameter is passed then it will fetch only these many versions. If this is not passed then it will fetch all the versions in range of start and end time. Usage: -l <some_integer>"));
    options.addOption(new CommandOption(ShortLongOption.timeout, true, "Timeout for fdb transactions in miliseconds range [1,INT_MAX]. default 10000ms"));
    options.addOption(new CommandOption(ShortLongOption.limit, true, "No of records to look at in change log"));
    options.addOption(new CommandOption(ShortLongOption.mode, true, "table to read from CFG_STR/CHANGE_LOG Default: CFG_STR"));
  }

  @Override
  public void init(String[] args) throws Exception {
    // -mk is the only mandatory option; the help text is thrown as the exception message.
    if (!cmd.hasOption("mk")) {
      throw new RuntimeException(getHelp());
    }
    // valueOf is case-sensitive, so -m must be exactly CFG_STR or CHANGE_LOG; "change_log" throws
    // IllegalArgumentException.
    mode = cmd.hasOption("m") ? Mode.valueOf(cmd.getOptionValue("m")) : Mode.CFG_STR;
    propertyName = cmd.hasOption("p") ? cmd.getOptionValue("p") : BaseCoreEntity.PropertyName._canonical.name();
    try {
      // An invalid property name is logged before the exception is rethrown, so the user sees the
      // reason even if the caller swallows the exception.
      CommandUtils.validatePropertyName(propertyName);
    } catch (Exception e) {
      log(e.getMessage());
      throw e;
    }

    // "a,b,a" yields two keys, a and b.
    entityModelKeys = Sets.newHashSet(cmd.getOptionValue("mk").split(","));
    limit = cmd.hasOption("l") ? Integer.parseInt(cmd.getOptionValue("l")) : 100000;
    timeoutMillis = cmd.hasOption("timeout") ? Integer.parseInt(cmd.getOptionValue("timeout")) : FDB.TimeOut.DEFAULT.ms;
    startMs = cmd.hasOption("st") ? Long.parseLong(cmd.getOptionValue("st")) : 0;
    // Without -et the window has no upper bound, since every long value is <= Long.MAX_VALUE.
    endMs = cmd.hasOption("et") ? Long.parseLong(cmd.getOptionValue("et")) : Long.MAX_VALUE;
  }

  @Override
  protected void execute() throws Exception {

    for (String key : entityModelKeys) {
      ModelKey modelKey = ModelKey.create(key);
      log(String.format("================ Time line of [%s] ================", key));
      switch (mode) {
        case CFG_STR: {
          // The indexable flag depends on both the property and the entity's object type, and it
          // is passed to the time-series read.
          ConfigStore.Indexable indexable = ConfigStoreUtils.isIndexable(propertyName, modelKey.getObjectType());
          Iterable<ConfigStore.ValueWithVersion<String>> allEntities = commandState.getConfigStore()
              .getPropertyTimeSeries(ConfigKey.parseSerializedKey(modelKey.getKey()), propertyName, new TimeSeriesFilter(startMs, endMs), indexable).get();
          log("  updatetime  |  timeinstant  | isdeleted");
          for (ConfigStore.ValueWithVersion<String> val : allEntities) {
            // Columns are the version rendered as a date through df, the raw timestamp, and "t" or
            // "f" from NullOrEmpty.isTrue on the stored value.
            log(String.format("%s | %s | %s", df.format(new Date(val.version)), val.timestamp, NullOrEmpty.isTrue(val.value) ? "t" : "f"));
          }
          break;
        }
        case CHANGE_LOG: {
          log("create_ts \t|\t start_ts \t|\t end_ts \t|\t next_start \t|\t change_type");
          for (FdbChangeLog val : changeLogs(commandState.getFDBConfigStore(), modelKey, propertyName, startMs, endMs, limit)) {
            log(String.format("%s \t|\t %s \t|\t %s \t|\t %s \t|\t %s", df.format(new Date(val.createdAt())),
                val.st(),
                val.ets(),
                val.nst(),
                Arrays.toString(val.types())));
          }
          break;
        }
      }
    }
  }

  /**
   * Two phases: one full fetch over the expiry index to choose buckets, then a sequential
   * per-bucket scan driven by AsyncUtil.whileTrue, joined so the caller gets a complete list.
   */
  private List<FdbChangeLog> changeLogs(FdbCfgStore fdbCfgStore, ModelKey mk, String propStr, long startTs, long endTs, int limit) {
    CfgDirHelper dirHelper = fdbCfgStore.getCfgDirHelper();
    Range bucketRange = CfgChangeLogExpiry.K.range(dirHelper);
    List<Long> buckets = new ArrayList<>();
    FDB fdb = fdbCfgStore.getFdb();

    // The callback returns true so the whole expiry range is read; keys that do not parse into a
    // bucket are skipped.
    FDBUtils.fetchRange(fdb, bucketRange.begin, bucketRange.end, false,
      FDB.TxOpt.name("rdb_FETCH_BUCKET").timeout(timeoutMillis),
      kv -> {
        Long bucket = CfgChangeLogExpiry.K.parse(dirHelper, kv.getKey());
        if (bucket != null) {
          long wallTime = CfgChangeLogExpiry.V.parse(kv.getValue());
          // Inclusive on both ends: with startTs 1000 and endTs 2000, a wall time of 2000 is kept
          // and 2001 is dropped.
          if (wallTime >= startTs && wallTime <= endTs)
            buckets.add(bucket);
        }
        return true;
      }).join();

    // Sorting by each bucket's minimum version makes entries come out in version order, whatever
    // order the expiry keys were read in.
    buckets.sort((b1, b2) -> Longs.compare(CfgChangeLog.K.bucketMinVer(b1), CfgChangeLog.K.bucketMinVer(b2)));

    List<FdbChangeLog> changeList = Lists.newArrayList();

    // An AtomicInteger because the index is changed inside lambdas, where a plain local could not
    // be reassigned.
    AtomicInteger bucketInd = new AtomicInteger(0);
    byte[] zeroOffset = new byte[19];

    AsyncUtil.whileTrue(() -> {
      // The loop continues only while buckets remain and the limit is not yet met; otherwise
      // FDBUtils.FALSE ends whileTrue.
      if (bucketInd.get() < buckets.size() && changeList.size() < limit) {
        long bucket = buckets.get(bucketInd.get());
        // The scan starts at the key nextChangeLogKey builds from the bucket and zeroOffset, and
        // runs to the end of that bucket's range.
        byte[] st = FdbChangeLog.nextChangeLogKey(dirHelper, bucket, zeroOffset);
        byte[] en = CfgChangeLog.K.bucketRange(dirHelper, bucket).end;
        BaseCoreEntity.PropertyName prop = BaseCoreEntity.PropertyName.name2Prop(propStr);

        return FDBUtils.fetchRange(fdb, st, en, false,
          FDB.TxOpt.name("rdb_GET_CHANGES").timeout(timeoutMillis),
          kv -> {
            // Returning false stops this bucket's fetch; with limit 5 and 5 entries held, the rest
            // of the bucket is skipped and the outer check then ends the loop.
            if (changeList.size() == limit) return false;

            CfgChangeLog.K chk = CfgChangeLog.K.parse(dirHelper, kv.getKey());
            if (chk != null) {
              FdbChangeLog cl = new FdbChangeLog(chk, CfgChangeLog.V.parse(kv.getValue()));
              // Entries for other entities or properties in the same bucket are read and
              // discarded, so the cost grows with bucket size, not with matches.
              if (cl.cid() == mk.getCustomerId()
                && cl.ot() == mk.getObjectType() && cl.oid() == mk.getObjectId()
                && cl.prop() == prop) {
                changeList.add(cl);
              }
            }
            return true;
          })
                              .thenApply(ignored -> {
                                // The next bucket starts only after this fetch completes, which
                                // keeps buckets strictly sequential and in sorted order.
                                bucketInd.incrementAndGet();
                                return true;
                              });
      }
      return FDBUtils.FALSE;
    }, fdb.pool()).join();
    return changeList;
  }

  @Override
  public Command getCommand() {
    return Command.timeline;
  }

  /**
   * A standalone entry point that builds a PSQL-backed config store and hands the arguments to
   * doWork.
   */
  public static void main(String[] args) throws Exception {
    ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    ICommand command = new EntityTimeLine(new CommandState(configStore));
    command.doWork(args);
  }

  /**
   * The constant names are the literal values accepted by -m.
   */
  enum Mode {
    CFG_STR,
    CHANGE_LOG
  }
}
