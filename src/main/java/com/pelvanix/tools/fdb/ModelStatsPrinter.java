/*
 * Prints per-customer model change statistics from FDB as CSV lines on stdout. main parses the
 * command-line options, opens FDB and a CfgDirHelper, and hands everything to printStats.
 * printStats streams (stat key, value) records from StatsReader, drops records outside the
 * optional object-type and property filters, and rounds each record's bucket up to the aggregation
 * width. It sums counters per (ot, prop) in one map and prints and clears that map whenever the
 * rounded bucket changes, so records for one output timestamp are merged only while they arrive
 * one after another.
 */
package com.pelvanix.tools.fdb;

import com.google.common.base.Throwables;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.FoundationCfg;
import com.pelvanix.storage.config.fdb.codec.cfg.ModelStats;
import com.pelvanix.storage.config.fdb.common.FDB;
import com.pelvanix.storage.config.fdb.helpers.CfgDirHelper;
import com.pelvanix.storage.config.fdb.helpers.StatsReader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class ModelStatsPrinter {

    private static final String CID_KEY = "cid";
    private final static String START = "start";
    private final static String END = "end";
    private final static String TIMEOUT = "timeout_millis";
    private final static String AGGREGATE = "agg_sec";
    private final static String OT = "ot";
    private final static String PROP = "prop";

    /**
     * Shared option set, filled in main just before parsing.
     */
    private static final Options options = new Options();

    public static void main(String[] args) {
        // Raises the root log level to ERROR so library logging does not mix with the CSV rows on
        // stdout.
        LogManager.getRootLogger().setLevel(Level.ERROR);
        options.addOption(CID_KEY, true, "Customer Id, required");
        options.addOption(START, true, "start milli second");
        options.addOption(END, true, "end millisecond");
        options.addOption(TIMEOUT, true, "operation timeout in milliseconds. Default:60000");
        options.addOption(AGGREGATE, true, "aggregation seconds");
        options.addOption(OT, true, "comma separated ots");
        options.addOption(PROP, true, "comma separated props");

        CommandLine cmd;
        try {
            CommandLineParser parser = new DefaultParser();
            cmd = parser.parse(options, args);
            // Without a cid the tool prints usage and exits with status 1 before reading any other
            // option.
            if (!cmd.hasOption(CID_KEY)) {
                System.err.println(CID_KEY + " is mandatory");
                new HelpFormatter().printHelp("ModelStatsPrinter", options);
                System.exit(1);
            }
        } catch (Exception e) {
            // Parse failures are rethrown as unchecked exceptions, ending main with a stack trace.
            throw Throwables.propagate(e);
        }


        int cid = Integer.parseInt(cmd.getOptionValue(CID_KEY));
        // When options are absent, the range defaults to 0 through Long.MAX_VALUE and the timeout
        // to 60000 ms; agg_sec defaults to -1.
        long start = Long.parseLong(cmd.getOptionValue(START, "0"));
        long end = Long.parseLong(cmd.getOptionValue(END, String.valueOf(Long.MAX_VALUE)));
        int timeout = Integer.parseInt(cmd.getOptionValue(TIMEOUT, String.valueOf(60_000)));
        int bucketSec = Integer.parseInt(cmd.getOptionValue(AGGREGATE, "-1"));

        Set<Integer> ots = new HashSet<>();
        if (cmd.hasOption(OT)) {
            for (String ot : cmd.getOptionValue(OT).split(",")) {
                // Values are trimmed and parsed as integers, so "3, 7" gives {3, 7}; a non-numeric
                // entry throws NumberFormatException.
                ots.add(Integer.parseInt(ot.trim()));
            }
        }

        Set<Integer> props = new HashSet<>();
        if (cmd.hasOption(PROP)) {
            for (String p : cmd.getOptionValue(PROP).split(",")) {
                // Properties are given by name and stored as ids via name2id, because records
                // carry numeric property ids.
                props.add(BaseCoreEntity.PropertyName.name2id(p.trim()));
            }
        }

        FDB fdb = FDB.get(PelvanixExecutors.instance().getFixedSizeExecutor("config-store-exec"), FoundationCfg.FdbCoreCfg.getDefaultInstance(), "PROD");

        CfgDirHelper h = CfgDirHelper.get(fdb);

        printStats(fdb, h, cid, start, end, timeout, bucketSec, ots, props);

        System.out.flush();
        System.exit(0);
    }

    /**
     * Prints a header line, then the aggregated rows, using the map and current-bucket state below
     * as the callback's running state.
     */
    private static void printStats(FDB fdb, CfgDirHelper h, int cid, long start, long end, int timeout, int bucketSec, Set<Integer> ots, Set<Integer> props) {

        System.out.println("ts, ot, prop, nodes_added, nodes_updated, nodes_deleted, bytes_added, bytes_deleted");
        Map<StatsKey, Stats> stats = new HashMap<>();
        // Holds the rounded bucket now being accumulated, with -1 meaning none yet; an AtomicLong
        // is used because the lambda cannot reassign a local variable.
        AtomicLong cb = new AtomicLong(-1L);
        StatsReader.process(fdb, h, cid, start, end, timeout, (sk, value) -> {
            // An empty filter set means no object-type filtering; skipped records still return
            // true, as accumulated ones do.
            if (NullOrEmpty.isFalse(ots)) {
                if (!ots.contains(sk.ot)) {
                    return true;
                }
            }

            if (NullOrEmpty.isFalse(props)) {
                if (!props.contains(sk.prop)) {
                    return true;
                }
            }

            // Rounds the record's bucket up to the next multiple of bucketSec seconds, which
            // becomes the row timestamp.
            long b = upperAlign(sk.bucket, bucketSec);

            if (cb.get() == -1) {
                cb.set(b);
            } else if (cb.get() != b) {
                print(stats, cb.get());
                stats.clear();
                cb.set(b);
            }

            // Creates the per-(ot, prop) accumulator on first sight and adds this counter's value
            // to the matching field.
            stats.computeIfAbsent(new StatsKey(sk.ot, sk.prop), statsKey -> new Stats()).add(sk.counter, value);

            return true;
        });
        // Flushes the last bucket after the reader finishes; if no record passed the filters the
        // map is empty and only the header was printed.
        print(stats, cb.get());
    }

    /**
     * Writes one CSV row per (ot, prop) with the bucket timestamp and the property shown by name;
     * row order follows HashMap iteration and is unspecified.
     */
    private static void print(Map<StatsKey, Stats> stats, long ts) {
        for (Map.Entry<StatsKey, Stats> e : stats.entrySet()) {
            Stats s = e.getValue();
            StatsKey k = e.getKey();
            System.out.print(String.format("%d, %d, %s, %d, %d, %d, %d, %d\n", ts, k.ot, BaseCoreEntity.PropertyName.id2Name(k.prop), s.nodesAdded, s.nodesChanged, s.nodesDeleted, s.bytesAdded, s.bytesDeleted));
        }
    }

    /**
     * Example with ms = 12345 and sec = 10: mod = 2345, result = 12345 + 10000 - 2345 = 20000;
     * exact multiples such as 20000 stay unchanged, and sec = 0 throws ArithmeticException.
     */
    private static long upperAlign(long ms, int sec) {
        long mod = ms % (sec * 1000);
        return ms + (mod == 0 ? 0 : (sec * 1000) - mod);
    }

    /**
     * Map key for the aggregation; equals and hashCode compare both ot and prop, so each pair gets
     * one accumulator per bucket.
     */
    public static class StatsKey {
        final int ot;
        final int prop;

        public StatsKey(int ot, int prop) {
            this.ot = ot;
            this.prop = prop;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            StatsKey statsKey = (StatsKey) o;
            return ot == statsKey.ot &&
                    prop == statsKey.prop;
        }

        @Override
        public int hashCode() {
            return Objects.hash(ot, prop);
        }

        @Override
        public String toString() {
            // Unknown object-type numbers print as "null", because valueOf(int) on the generated
            // enum returns null for them.
            return String.format("%s, %s", ObjectType.valueOf(ot) != null ? ObjectType.valueOf(ot).name() : null, BaseCoreEntity.PropertyName.id2Name(prop));
        }

        public int getOt() {
            return ot;
        }

        public int getProp() {
            return prop;
        }
    }

    /**
     * Running totals for one (ot, prop) within one output bucket.
     */
    public static class Stats implements Comparable<Stats> {
        long nodesAdded;
        long nodesChanged;
        long nodesDeleted;

        long bytesAdded;
        long bytesDeleted;

        /**
         * Counter types not listed in the switch are ignored.
         */
        public void add(ModelStats.Type type, long val) {
            switch (type) {

                case BYTES_ADDED:
                    bytesAdded += val;
                    break;
                case NODES_ADDED:
                    nodesAdded += val;
                    break;
                case NODES_UPDATED:
                    nodesChanged += val;
                    break;
                case NODES_DELETED:
                    nodesDeleted += val;
                    break;
                case BYTES_DELETED:
                    bytesDeleted += val;
                    break;
            }
        }

        @Override
        public String toString() {
            return String.format("%d, %d, %d, %d, %d", nodesAdded, nodesChanged, nodesDeleted, bytesAdded, bytesDeleted);
        }

        @Override
        public int compareTo(Stats o) {
            // Orders by total node changes (added + updated + deleted); byte counts do not take
            // part.
            return Long.compare(nodesAdded + nodesChanged + nodesDeleted, o.nodesAdded + o.nodesChanged + o.nodesDeleted);
        }
    }
}
