/*
 * Reports, for one customer, how the stored config data changed over a time window and which
 * object ids changed most often. init turns the command-line options into fields, and execute then
 * runs analyseFDBByOT. That method first sums per (object type, property) statistics from
 * StatsReader and logs them. When no object types were given, it then picks the highest-ranked
 * types from those statistics. For each chosen type, getChangeLogCountByOID scans the whole
 * change-log key range and counts entries per object id, and the top ids are logged. Both phases
 * read the fields set in init, so init has to run before execute.
 */
package com.pelvanix.tools.commands.platform;

import com.apple.foundationdb.Range;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.fdb.codec.cfg.CfgChangeLog;
import com.pelvanix.storage.config.fdb.common.FDB;
import com.pelvanix.storage.config.fdb.common.FDBUtils;
import com.pelvanix.storage.config.fdb.helpers.StatsReader;
import com.pelvanix.storage.config.fdb.stores.FdbCfgStore;
import com.pelvanix.storage.config.fdb.stores.FdbChangeLog;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;
import com.pelvanix.tools.fdb.ModelStatsPrinter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class AnalyseFdbStore extends AbstractCommand {

    /**
     * Used when -n1 is absent: how many object types are taken from the statistics when none are
     * passed explicitly.
     */
    private static final int DEFAULT_NO_OF_OTS_TO_INSPECT = 5;

    /**
     * Used when -n2 is absent: how many object ids are logged per object type, highest change
     * count first.
     */
    private static final int DEFAULT_NO_OF_OIDS_PER_OT = 5;

    private int cid;

    private String property;

    /**
     * Object types to restrict the report to; empty means no filter. In that case analyseFDBByOT
     * replaces the set with the top-ranked types, so after execute it no longer holds the parsed
     * option.
     */
    private Set<ObjectType> ots = new HashSet<>();

    /**
     * The change-log scan stops once this many distinct object ids have been counted, not after
     * this many records. A negative value never equals the map size, so the whole range is read.
     */
    private int limit;

    private int timeoutMillis;

    /**
     * Window bounds in milliseconds handed to StatsReader; they do not restrict the change-log
     * scan.
     */
    private long startTime;

    private long endTime;

    private int noOfOtsToInspect;

    private int noOfOidsPerOt;

    public AnalyseFdbStore(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(
                new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.objectTypes, true,
                "This is a optional parameter. Usage -objectTypes <objectType1,objectType2,objectType3>\n"
                        + "If this parameter is passed then tool will examine only passed object types, otherwise it will run for all the object types"));
        options.addOption(new CommandOption(ShortLongOption.property, true,
                "This is an optional parameter. Default value is _canonical. Usage -property <_canonical|_denorm|_runtime>"));
        options.addOption(new CommandOption(ShortLongOption.startTime, true,
                "This is optional parameter. Start time in milliseconds. If this is not passed then it will set to 0. "
                        + "Usage: -st <start_time_in_milli_seconds>"));
        options.addOption(new CommandOption(ShortLongOption.endTime, true,
                "This is optional parameter. End time in milliseconds. If this is not passed then it will set to current time."
                        + "Usage: -et <end_time_in_milli_seconds>"));
        options.addOption(new CommandOption(ShortLongOption.timeout, true,
                "Timeout for fdb transactions in miliseconds range [1,INT_MAX]. default 10000ms"));
        options.addOption(new CommandOption(ShortLongOption.limit, true, "No of records to look at in change log"));
        options.addOption(new CommandOption(ShortLongOption.n1, true,
                "No. of top Object Types to inspect for each property group (canonical, runtime and denorm). "
                        + "Event Object Types will be ignored. Default: " + DEFAULT_NO_OF_OTS_TO_INSPECT));
        options.addOption(
                new CommandOption(ShortLongOption.n2, true, "No. of top Object Ids to Inspect Default: " + DEFAULT_NO_OF_OIDS_PER_OT));
    }

    @Override
    protected void init(String[] args) throws Exception {
        // A missing -st means from 0 and a missing -et means up to the current clock time, so with
        // neither the whole stored history is read. A non-numeric value throws
        // NumberFormatException out of init.
        startTime = cmd.hasOption("st") ? Long.parseLong(cmd.getOptionValue("st")) : 0;
        endTime = cmd.hasOption("et") ? Long.parseLong(cmd.getOptionValue("et")) : Clock.instance().getCurrentTimeMillis();

        // The property stays a plain string here. It is compared with PropertyName.id2Name in the
        // stats filter and only converted with PropertyName.valueOf later, so an unknown name
        // fails in analyseFDBByOT, not in init.
        property = cmd.hasOption("p") ? cmd.getOptionValue("p") : BaseCoreEntity.PropertyName._canonical.name();

        if (!cmd.hasOption("cid")) {
            throw new RuntimeException(getHelp());
        }
        try {
            cid = Integer.parseInt(cmd.getOptionValue("cid"));
        } catch (Exception e) {
            log(String.format("Please provide valid customerId [%s]", cmd.getOptionValue("cid")));
            throw new RuntimeException(getHelp());
        }
        // Cleared first so types from an earlier init on the same instance do not carry over. Each
        // -ot value must be an exact ObjectType enum name, and the first bad name logs and aborts
        // with the help text.
        ots.clear();
        if (cmd.hasOption("ot")) {
            for (String name : cmd.getOptionValues("ot")) {

                try {
                    ots.add(ObjectType.valueOf(name));
                } catch (Exception e) {
                    log(String.format("Please provide valid ots [%s], ot [%s]", cmd.getOptionValue("ot"), name));
                    throw new RuntimeException(getHelp());
                }
            }
        }
        // Without -l, the scan is capped at 100000 distinct object ids.
        limit = cmd.hasOption("l") ? Integer.parseInt(cmd.getOptionValue("l")) : 100000;
        timeoutMillis = cmd.hasOption("timeout") ? Integer.parseInt(cmd.getOptionValue("timeout")) : FDB.TimeOut.DEFAULT.ms;
        noOfOtsToInspect = cmd.hasOption("n1") ? Integer.parseInt(cmd.getOptionValue("n1")) : DEFAULT_NO_OF_OTS_TO_INSPECT;
        noOfOidsPerOt = cmd.hasOption("n2") ? Integer.parseInt(cmd.getOptionValue("n2")) : DEFAULT_NO_OF_OIDS_PER_OT;
    }

    @Override
    protected void execute() throws Exception {
        analyseFDBByOT();
    }

    private void analyseFDBByOT() throws Exception {
        FdbCfgStore fdbCfgStore = commandState.getFDBConfigStore();

        log("ot, prop, nodes_added, nodes_updated, nodes_deleted, bytes_added, bytes_deleted");
        Map<ModelStatsPrinter.StatsKey, ModelStatsPrinter.Stats> stats = new HashMap<>();
        // The callback runs once per stats record and always returns true, so the reader is never
        // stopped early. A record is dropped when a type filter exists and lacks its type, or when
        // its property id doesn't map to the requested name. All other records are summed into one
        // Stats per (ot, prop) through add(counter, value).
        StatsReader.process(fdbCfgStore.getFdb(), fdbCfgStore.getCfgDirHelper(), cid, startTime, endTime, 60000, (sk, value) -> {
            if (NullOrEmpty.isFalse(ots) && !ots.contains(ObjectType.valueOf(sk.ot))) {
                return true;
            }

            if (NullOrEmpty.isFalse(property) && !property.equals(BaseCoreEntity.PropertyName.id2Name(sk.prop))) {
                return true;
            }

            stats.computeIfAbsent(new ModelStatsPrinter.StatsKey(sk.ot, sk.prop), k -> new ModelStatsPrinter.Stats()).add(sk.counter, value);
            return true;
        });

        for (Map.Entry<ModelStatsPrinter.StatsKey, ModelStatsPrinter.Stats> e : stats.entrySet()) {
            log(String.format("%s:%s\n", e.getKey(), e.getValue()));
        }

        // With no types given, the stats entries are sorted by Stats' own ordering, highest first,
        // the first n1 are taken, and they are reduced to their object types. The result is a set,
        // so entries of one type under different properties (possible only when the property
        // filter was empty) collapse. For example, n1 = 5 with two of the five entries sharing a
        // type gives four types.
        if (NullOrEmpty.isTrue(ots)) {
            // keep only the top object types, ranked by their stats
            ots = stats.entrySet().stream().sorted(Map.Entry.<ModelStatsPrinter.StatsKey, ModelStatsPrinter.Stats>comparingByValue().reversed()).limit(
                    noOfOtsToInspect).map(e -> ObjectType.valueOf(e.getKey().getOt())).collect(Collectors.toSet());
        }

        for (ObjectType ot : ots) {
            // Each object type costs one full change-log scan, so n types read the range n times.
            // Results are logged as "property cid:ot:oid count", largest counts first.
            HashMap<Long, Long> oidMap = getChangeLogCountByOID(cid, ot.getNumber(), BaseCoreEntity.PropertyName.valueOf(property));
            oidMap.entrySet().stream().sorted(Map.Entry.<Long, Long>comparingByValue().reversed()).limit(noOfOidsPerOt).forEach(
                    e -> log(String.format("%s %d:%d:%s %d", property, cid, ot.getNumber(), e.getKey(), e.getValue())));
        }
    }

    private HashMap<Long, Long> getChangeLogCountByOID(int cid, int ot, BaseCoreEntity.PropertyName prop) throws Exception {
        FdbCfgStore fdbCfgStore = commandState.getFDBConfigStore();
        Range range = CfgChangeLog.K.range(fdbCfgStore.getCfgDirHelper());
        HashMap<Long, Long> oidCountMap = new HashMap<>();

        // Reads every key in the change-log range under a named reader transaction option with the
        // configured timeout; the get() below blocks until the scan completes or fails.
        FDBUtils.fetchRange(fdbCfgStore.getFdb(), range.begin, range.end, true, FDB.TxOpt.name("rdb-tools-reader").timeout(
                timeoutMillis), kv -> {
            // Checked before the current entry is handled, so the scan returns false and ends on
            // the first entry seen after limit ids are in the map. With limit 0 it ends at the
            // very first entry and returns an empty map.
            if (oidCountMap.size() == limit) {
                return false;
            }
            // Parse the key
            CfgChangeLog.K chk = CfgChangeLog.K.parse(fdbCfgStore.getCfgDirHelper(), kv.getKey());
            // A key that doesn't parse as a change-log key gives null and is skipped, while the
            // scan carries on.
            if (chk != null) {
                // generate change log from key value
                FdbChangeLog log = new FdbChangeLog(chk, CfgChangeLog.V.parse(kv.getValue()));

                // Only entries for this customer, type and property are counted. merge starts an
                // id at 1 and adds 1 per further entry, so three matching entries for oid 42 give
                // 42 -> 3.
                if (log.cid() == cid && log.ot() == ot && log.prop().equals(prop)) {
                    oidCountMap.merge(log.oid(), 1L, Long::sum);
                }
            }
            return true;
        }).get();
        return oidCountMap;
    }

    @Override
    public Command getCommand() {
        return Command.analyse_fdb_store;
    }

    public static void main(String[] args) throws Exception {
        // Standalone entry point: builds a PostgreSQL-backed config store and passes the arguments
        // to doWork.
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new AnalyseFdbStore(new CommandState(configStore));
        command.doWork(args);
    }

}
