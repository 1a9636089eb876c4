/*
 * Computes latency statistics from netopa raw data over a time window, optionally narrowed to some
 * hosts and metric types. init checks that a start or end time is given and parses the limit, host
 * list, metric types and dates. It then sorts the dates and sets the directory. execute passes the
 * earliest and latest dates, along with those sets, to NetopaEntityMetricStatsDumper, runs
 * computeStats and logs the results either per host or for all hosts. The fields hold one run's
 * parameters, and cleanup returns them to their defaults so the instance can run again.
 */
package com.pelvanix.tools.commands.collector;

import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ShortLongOption;
import com.pelvanix.tools.latency.NetopaEntityMetricStatsDumper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AnalyzeLatencyRawData extends AbstractCommand {
    private static final String yyyyMMddHHmm = "yyyyMMddHHmm";
    private static final String DEFAULT_NETOPA_DIR = "/var/latency/netopa/protos/";
    private static final int DEFAULT_FILE_LIMIT = 1;
    /**
     * Used only when exactly one of start or end is given, as the count passed to the date
     * generator.
     */
    private int limit = DEFAULT_FILE_LIMIT;
    private final List<String> dates = new ArrayList<>();
    private final Set<String> hosts = new HashSet<>();
    /**
     * Filled from -met, or with every METRICS constant when -met is absent.
     */
    private final Set<NetopaEntityMetricStatsDumper.METRICS> metricTypes = new HashSet<>();
    private String netopaDir;

    public AnalyzeLatencyRawData(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.limit, true, "This is an optional parameter. If this parameter is passed then raw data would be analyzed for given number. Default value is 1.\n" +
                "Usage -l <NUMBER_OF_FILE>. Example -l 1"));
        options.addOption(new CommandOption(ShortLongOption.startTime, true, "This is an optional parameter. User has to provide at least one date (start or end)\n" +
                "If this parameter is passed then raw data would be analyzed for netopa files starting this date in yyyyMMddHHmm format.\n" +
                "Usage -s <START_DATE_TIME_IN_yyyyMMddHHmm>. Example: -s 201905151130"));
        options.addOption(new CommandOption(ShortLongOption.endTime, true, "This is an optional parameter. User has to provide at least one date (start or end) \n" +
                "If this parameter is passed then raw data would be analyzed for netopa files ending this date in yyyyMMddHHmm format." +
                "\nUsage -e <END_DATE_TIME_IN_yyyyMMddHHmm>. Example: -e 201905151140"));
        options.addOption(new CommandOption(ShortLongOption.filter, true, "This is an optional parameter. \n" +
                "Pass comma separated list of host ips to filter latency stats for those hosts only.\n" +
                "If no ip provided, latency stats for all hosts will be calculated\n" +
                "Usage -f <COMMA_SEPARATED_FILTERS>. Examples: " +
                "1) -f 10.197.17.18\n" +
                "2) -f 10.197.17.18,10.197.17.19"));
        options.addOption(new CommandOption(ShortLongOption.latencyDir, true, "This is an optional parameter.\n" +
                "Use is option to provide Netopa latency Directory path. If this option is not provided then default value: " + DEFAULT_NETOPA_DIR + ", will be used.\n" +
                "Usage -netopaDir <NETOPA_LATENCY_DIR_PATH>. Example: -netopaDir /var/latency/netopa/protos"));
        options.addOption(new CommandOption(ShortLongOption.metricType, true, "This is an optional parameter.\n" +
                "Pass comma separated list to filter metrics types. If this option is not provided then default value: " + NetopaEntityMetricStatsDumper.METRICS.ALL.toString() +
                ", will be used.\n" +
                "Metric Types : " + Arrays.asList(NetopaEntityMetricStatsDumper.METRICS.values()) + ".  User can provide any combination\n" +
                "Usage -met <METRIC_TYPE>. Example: 1) -met VNIC_VNIC\n" +
                "2) -met VNIC_PNIC,VTEP_VTEP"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        // At least one time bound is required. With neither, none of the date branches below would
        // fill dates, and execute reads the first and last entries.
        if (!cmd.hasOption("st") && !cmd.hasOption("et")) {
            throw new RuntimeException(getHelp());
        }

        // Read before the dates are generated, because the single-bound branches below use it.
        if (cmd.hasOption("l")) {
            try {
                limit = Integer.parseInt(cmd.getOptionValue("l"));
            } catch (Exception e) {
                log(String.format("Please provide valid integer value for limit: [%s]", cmd.getOptionValue("l")));
                throw new RuntimeException(getHelp());
            }
        }

        if (cmd.hasOption("f")) {
            try {
                String[] arr = cmd.getOptionValue("f").split(",");
                if (NullOrEmpty.isFalse(arr)) {
                    for (String s : arr) {
                        if (NullOrEmpty.isFalse(s.trim())) {
                            hosts.add(s.trim());
                        }
                    }
                }
            } catch (Exception e) {
                log(String.format("Please provide valid value for Metric type: [%s]", cmd.getOptionValue("f")));
                throw new RuntimeException(getHelp());
            }
        }

        if (cmd.hasOption("met")) {
            try {
                // Tokens are compared ignoring case, so "-met vnic_pnic,VTEP_VTEP" yields
                // VNIC_PNIC and VTEP_VTEP. A value made only of commas splits into an empty array
                // and leaves metricTypes empty.
                String[] arr = cmd.getOptionValue("met").split(",");
                if (NullOrEmpty.isFalse(arr)) {
                    for (String s : arr) {
                        s = s.trim();
                        if (NullOrEmpty.isFalse(s)) {
                            // ALL adds every constant and ends the loop, so tokens after it are
                            // not checked at all.
                            if (s.equalsIgnoreCase(NetopaEntityMetricStatsDumper.METRICS.ALL.toString())) {
                                Collections.addAll(metricTypes, NetopaEntityMetricStatsDumper.METRICS.values());
                                break;
                            } else if (s.equalsIgnoreCase(NetopaEntityMetricStatsDumper.METRICS.VNIC_PNIC.toString())) {
                                metricTypes.add(NetopaEntityMetricStatsDumper.METRICS.VNIC_PNIC);
                            } else if (s.equalsIgnoreCase(NetopaEntityMetricStatsDumper.METRICS.PNIC_VNIC.toString())) {
                                metricTypes.add(NetopaEntityMetricStatsDumper.METRICS.PNIC_VNIC);
                            } else if (s.equalsIgnoreCase(NetopaEntityMetricStatsDumper.METRICS.VNIC_VNIC.toString())) {
                                metricTypes.add(NetopaEntityMetricStatsDumper.METRICS.VNIC_VNIC);
                            } else if (s.equalsIgnoreCase(NetopaEntityMetricStatsDumper.METRICS.VTEP_VTEP.name())) {
                                metricTypes.add(NetopaEntityMetricStatsDumper.METRICS.VTEP_VTEP);
                            } else {
                                // An unknown token is caught by the catch below, which logs the
                                // whole -met value and stops with the help text.
                                throw new Exception();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                log(String.format("Please provide valid value for metric type: [%s]", cmd.getOptionValue("met")));
                throw new RuntimeException(getHelp());
            }
        } else {
            // Without -met, every constant is added, ALL included.
            Collections.addAll(metricTypes, NetopaEntityMetricStatsDumper.METRICS.values());
        }

        Date start = null;
        if (cmd.hasOption("st")) {
            try {
                start = new SimpleDateFormat(yyyyMMddHHmm).parse(cmd.getOptionValue("st"));
            } catch (Exception e) {
                log(String.format("Please provide valid value for start date: [%s]", cmd.getOptionValue("st")));
                throw new RuntimeException(getHelp());
            }
        }

        Date end = null;
        if (cmd.hasOption("et")) {
            try {
                end = new SimpleDateFormat(yyyyMMddHHmm).parse(cmd.getOptionValue("et"));
            } catch (Exception e) {
                log(String.format("Please provide valid value for end date: [%s]", cmd.getOptionValue("et")));
                throw new RuntimeException(getHelp());
            }
        }

        // The same date rules as the flow commands apply: equal bounds are allowed, and a start
        // later than the end stops with the help text.
        if (start != null && end != null) {
            if (start.after(end)) {
                log(String.format("Start Date: [%s] should be less than or equal to End Date: [%s]", start, end));
                throw new RuntimeException(getHelp());
            }
            dates.addAll(CommandUtils.generateAllDates(start, end, yyyyMMddHHmm));
        } else if (start != null) {
            dates.addAll(CommandUtils.generateDatesFromrStart(start, limit, yyyyMMddHHmm));
        } else if (end != null) {
            dates.addAll(CommandUtils.generateDatesTillEnd(end, limit, yyyyMMddHHmm));
        }

        // Sorting lets execute treat index 0 as the earliest date and the last index as the
        // latest. Strings in the fixed-width yyyyMMddHHmm pattern sort in time order.
        Collections.sort(dates);
        // The path is used exactly as given, with no check that it exists.
        netopaDir = cmd.hasOption("netopaDir") ? cmd.getOptionValue("netopaDir"): DEFAULT_NETOPA_DIR;

    }

    @Override
    protected void execute() throws Exception {
        // Only the first and last sorted dates reach the dumper, together with the host and metric
        // sets.
        NetopaEntityMetricStatsDumper dumper = new NetopaEntityMetricStatsDumper(netopaDir, dates.get(0), dates.get(dates.size() - 1), hosts, metricTypes);
        dumper.computeStats();
        // An empty host set means -f was not given, so one combined report for all hosts is logged
        // instead of one per host. Because hosts is a HashSet, per-host reports come in no fixed
        // order.
        if (hosts.size() > 0) {
            for (String host : hosts) {
                log(dumper.getStats(host));
            }
        } else {
            log(dumper.getAllStats());
        }
    }

    @Override
    protected void cleanup() {
        // Every field returns to its starting value, so no host, metric or date from one run
        // carries into the next; init always sets netopaDir again anyway.
        hosts.clear();
        metricTypes.clear();
        limit = DEFAULT_FILE_LIMIT;
        dates.clear();
        netopaDir = DEFAULT_NETOPA_DIR;
    }

    @Override
    public Command getCommand() {
        return Command.netopa_latency_stats;
    }

    /**
     * Runs the command on its own against an uncached PSQL config store.
     */
    public static void main(String[] args) throws Exception {
        new AnalyzeLatencyRawData(new CommandState(ConfigStoreFactory.getInstance().getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL))).doWork(args);
    }
}
