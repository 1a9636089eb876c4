/*
 * Reads protobuf latency report files from a local directory, keeps only files whose name carries
 * a time inside an inclusive UTC window, and folds their per-entry latency figures into per-host
 * tables that are printed as fixed-width text. computeStats must run before getStats or
 * getAllStats, because those only read the five maps it fills; without it every section reports no
 * data. Each report record is tagged NSXV or NSXT, and the two formats are decoded with different
 * message types but routed into the same maps under keys built by createKey. The metric set
 * decides both which maps are filled and which sections are printed, and a non-empty host set
 * limits which hosts are kept.
 */
package com.pelvanix.tools.latency;

import com.google.protobuf.InvalidProtocolBufferException;
import com.pelvanix.common.utils.ArkinFileUtils;
import com.pelvanix.common.utils.CompressionUtils;
import com.pelvanix.common.utils.ProtoStreamer;
import com.pelvanix.latency.End2endEntry;
import com.pelvanix.latency.End2endInfo;
import com.pelvanix.latency.NSXTMessage;
import com.pelvanix.latency.NetopaDataSource;
import com.pelvanix.latency.NetopaStatsDataMsg;
import com.pelvanix.latency.NetopaStatsReportMsg;
import com.pelvanix.latency.TunnelEntry;
import com.pelvanix.latency.TunnelInfo;
import com.pelvanix.latency.TunnelStatus;
import com.pelvanix.latency.VrniNetopaStatsReportMsg;
import com.pelvanix.model.core.utils.IpAddressUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Java utility that reads and analyzes latency stats files and performs time
 * averaging over the period between given start and end times(in UTC).
 */

@SuppressWarnings("CheckReturnValue")
public class NetopaEntityMetricStatsDumper {

    /**
     * Also handed to ProtoStreamer.consumeProtoFile, so read errors reported by that helper land
     * in the same log as this class's own messages.
     */
    private final static Logger logger = LoggerFactory.getLogger(NetopaEntityMetricStatsDumper.class);

    private static final String OPEN_BRACKET = "[";
    private static final String KEY_SEPARATOR = "]-[";
    private static final String CLOSE_BRACKET = "]";

    /**
     * Finds the first run of twelve digits in a file path, the exact length of the yyyyMMddHHmm
     * pattern that fileTime then parses; a longer digit run still matches its first twelve digits.
     */
    private static final Pattern timePattern = Pattern.compile("[0-9]{12}");
    private static final String NUMBER_OF_RECORDS = "Number of Records";
    private static final String AVERAGE = "Average";
    private static final String MAX = "Max";
    private static final String MIN = "Min";
    private static final String ENTITY = "Entity";
    /**
     * Column titles centred in five 20-character columns in the order count, average, max, min,
     * entity; rowFormatter uses the same widths so data rows line up under them. A value longer
     * than 20 characters is neither cut by StringUtils.center nor by the %-20s padding, so a long
     * entity key pushes its row wider than the header.
     */
    private static final String header = String.format(
            "%1$-20s|%2$-20s|%3$-20s|%4$-20s|%5$-20s\n",
            StringUtils.center(NUMBER_OF_RECORDS, 20),
            StringUtils.center(AVERAGE, 20), StringUtils.center(MAX, 20),
            StringUtils.center(MIN, 20), StringUtils.center(ENTITY, 20));
    private static final String rowFormatter = "%1$-20s|%2$-20s|%3$-20s|%4$-20s|%5$-20s\n";
    /**
     * SINGLE_SEP frames each section's table, and NO_DATA replaces the table when the host has no
     * map at all for that metric.
     */
    private static final String SINGLE_SEP = "----------------------------------------------------------------------------------------------------------------------------------\n";
    private static final String NO_DATA = "No Stats available for given time period\n";
    private static final String DOUBLE_SEP = "=================================================================\n";

    /**
     * Each of these maps is keyed first by host IP string, then by a createKey string naming the
     * entity, with one running e2elatency per entity. They are filled only by computeStats and
     * never cleared, so a second computeStats call adds onto the totals of the first.
     */
    private Map<String, Map<String, e2elatency>> hostPnicStats;
    private Map<String, Map<String,e2elatency>> hostVnicPnicStats;
    private Map<String, Map<String,e2elatency>>  hostPnicVnicStats;
    private Map<String, Map<String, e2elatency>> hostVnicVnicStats;
    private Map<String, Map<String,e2elatency>> hostVtepVtepStats;

    /**
     * Shared by main, fileTime and computeStats; the UTC zone makes both the command-line times
     * and the digits in file names be read as UTC minutes.
     */
    private static DateTimeFormatter timeExtractor = DateTimeFormat.forPattern("yyyyMMddHHmm").withZone(DateTimeZone.UTC);

    private String inputDir;
    private String startTime;
    private String endTime;
    private Set<String> hostIps;
    /**
     * Stored as the caller's set itself rather than a copy, so later changes to that set change
     * what computeStats fills and getStats prints.
     */
    private Set<METRICS> metricsToCompute;

    /**
     * Start and end stay as raw yyyyMMddHHmm strings: computeStats parses them when it runs and
     * getStats echoes them unchanged in its header. The host IPs are copied into a new set, and an
     * empty set means every host in the files is kept; a null set fails in addAll.
     */
    public NetopaEntityMetricStatsDumper(String inputDir, String startTime, String endTime, Set<String> hostIps, Set<METRICS> metricTypes) {
        this.inputDir = inputDir;
        this.startTime = startTime;
        this.endTime = endTime;
        this.hostIps = new HashSet<>();
        this.hostIps.addAll(hostIps);
        this.hostPnicStats = new HashMap<>();
        this.hostVnicPnicStats = new HashMap<>();
        this.hostPnicVnicStats = new HashMap<>();
        this.hostVnicVnicStats = new HashMap<>();
        this.hostVtepVtepStats = new HashMap<>();
        this.metricsToCompute = metricTypes;
    }

    /**
     * Command-line entry point: validates five positional arguments, runs one full pass over the
     * input directory for a single host with every metric selected, and writes that host's report
     * to the output path.
     */
    public static void main(final String[] args) throws IOException {
        final int INPUT_DIRECTORY_PATH_ARG = 0;
        final int OUTPUT_FILE_PATH_ARG = 1;
        final int HOST_IP_ARG = 2;
        final int START_TIME_ARG = 3;
        final int END_TIME_ARG = 4;

        NetopaEntityMetricStatsDumper dumper;
        // Fewer than five arguments prints usage and exits with status 1; arguments beyond the
        // fifth are ignored.
        if (args.length <= 4) {
            System.err.println("\nUsage: " + NetopaEntityMetricStatsDumper.class.getName()
                    + " <input directory path> <output file path> <host Ip> <start time> <end time> \n");
            System.exit(1);
        }

        String srcDirPath = args[INPUT_DIRECTORY_PATH_ARG];
        String destPath = args[OUTPUT_FILE_PATH_ARG];
        String hostIp = args[HOST_IP_ARG];


        // These parses only serve the order check below; a string that does not fit yyyyMMddHHmm
        // makes Joda throw IllegalArgumentException here before any file is read.
        long startTime = timeExtractor.parseDateTime((args[START_TIME_ARG])).getMillis();
        long endTime = timeExtractor.parseDateTime((args[END_TIME_ARG])).getMillis();

        // Only existence is checked, so a path to a regular file passes here and is handed on to
        // the file listing.
        File f = new File(srcDirPath);
        if (!f.exists()) {
            System.err.println("Source directory " + srcDirPath + " does not exist");
            System.exit(1);
        }

        // Equal start and end are accepted; because computeStats keeps both bounds inclusive, that
        // selects exactly the files stamped with that one minute.
        if (startTime > endTime) {
            System.err.println("Start time should be smaller than End time");
            System.exit(1);
        }
        Set<String> hosts = new HashSet<>();
        hosts.add(hostIp);

        // Every METRICS constant is selected, so getStats prints all four pairwise sections plus
        // the PNIC aggregate for the host.
        Set<METRICS> metricTypes = new HashSet<>();
        Collections.addAll(metricTypes, METRICS.values());
        dumper = new NetopaEntityMetricStatsDumper(srcDirPath, args[START_TIME_ARG], args[END_TIME_ARG], hosts, metricTypes);

        dumper.computeStats();
        // FileWriter replaces any existing file at destPath, and the report is written only after
        // computeStats has read every file.
        BufferedWriter bw = new BufferedWriter(new FileWriter(destPath));
        bw.write(dumper.getStats(hostIp));
        bw.flush();
        bw.close();
    }

    /**
     * Builds the report for one host as text: a header with the host and the raw start and end
     * strings, then one section per selected metric. A section whose map has no entry for this
     * host shows NO_DATA instead of a table, and row order inside a table follows HashMap
     * iteration, so it is not stable between runs.
     */
    public String getStats(String hostIp) {

        StringBuilder sb = new StringBuilder();
        sb.append(DOUBLE_SEP);
        sb.append("Host IP : ").append(hostIp).append("\n");
        sb.append("Start Time : ").append(startTime).append("\n");
        sb.append("End Time : ").append(endTime).append("\n");
        sb.append(DOUBLE_SEP);
        if (metricsToCompute.contains(METRICS.VNIC_VNIC)) {
            sb.append("========================VNIC - VNIC STATS========================\n");
            Map<String, e2elatency> mp = hostVnicVnicStats.get(hostIp);
            if (mp != null) {
                sb.append(String.format("Number of Entities : %d\n", mp.size()));
                sb.append(SINGLE_SEP).append(header).append(SINGLE_SEP);
                sb.append(getMapToString(mp));
                sb.append(SINGLE_SEP);
            } else {
                sb.append(SINGLE_SEP).append(NO_DATA).append(SINGLE_SEP);
            }
        }
        if (metricsToCompute.contains(METRICS.VNIC_PNIC)) {
            sb.append("========================VNIC - PNIC STATS========================\n");
            Map<String, e2elatency> mp = hostVnicPnicStats.get(hostIp);
            if (mp != null) {
                sb.append(String.format("Number of Entities : %d\n", mp.size()));
                sb.append(SINGLE_SEP).append(header).append(SINGLE_SEP);
                sb.append(getMapToString(mp));
                sb.append(SINGLE_SEP);
            } else {
                sb.append(SINGLE_SEP).append(NO_DATA).append(SINGLE_SEP);
            }
        }
        if (metricsToCompute.contains(METRICS.PNIC_VNIC)) {
            sb.append("========================PNIC - VNIC STATS========================\n");
            Map<String, e2elatency> mp = hostPnicVnicStats.get(hostIp);
            if (mp != null) {
                sb.append(String.format("Number of Entities : %d\n", mp.size()));
                sb.append(SINGLE_SEP).append(header).append(SINGLE_SEP);
                sb.append(getMapToString(mp));
                sb.append(SINGLE_SEP);
            } else {
                sb.append(SINGLE_SEP).append(NO_DATA).append(SINGLE_SEP);
            }
        }
        if (metricsToCompute.contains(METRICS.VTEP_VTEP)) {
            sb.append("========================VTEP - VTEP STATS========================\n");
            Map<String, e2elatency> mp = hostVtepVtepStats.get(hostIp);
            if (mp != null) {
                sb.append(String.format("Number of Entities : %d\n", mp.size()));
                sb.append(SINGLE_SEP).append(header).append(SINGLE_SEP);
                sb.append(getMapToString(mp));
                sb.append(SINGLE_SEP);
            } else {
                sb.append(SINGLE_SEP).append(NO_DATA).append(SINGLE_SEP);
            }
        }
        // The aggregate is shown when either PNIC direction is selected, because computeStats
        // fills hostPnicStats only from VNIC-PNIC and PNIC-VNIC entries.
        if (metricsToCompute.contains(METRICS.VNIC_PNIC) || metricsToCompute.contains(METRICS.PNIC_VNIC)) {
            sb.append("======================PNIC Aggregated STATS======================\n");
            Map<String, e2elatency> mp = hostPnicStats.get(hostIp);
            if (mp != null) {
                sb.append(String.format("Number of Entities : %d\n", mp.size()));
                sb.append(SINGLE_SEP).append(header).append(SINGLE_SEP);
                sb.append(getMapToString(mp));
                sb.append(SINGLE_SEP);
            } else {
                sb.append(SINGLE_SEP).append(NO_DATA).append(SINGLE_SEP);
            }
        }
        sb.append("\n");

        return sb.toString();
    }

    /**
     * Turns a file path into the UTC millisecond time of its first twelve-digit run read as
     * yyyyMMddHHmm; a run that is not a valid date-time, such as month 13, makes Joda throw.
     */
    private static long fileTime(String file) {

        Matcher matcher = timePattern.matcher(file);
        if (matcher.find()) {
            String timeStr = matcher.group();
            return timeExtractor.parseDateTime(timeStr).getMillis();
        }
        // No twelve-digit run yields Long.MAX_VALUE, which lies above any parsed end time, so
        // computeStats skips such files.
        return Long.MAX_VALUE;
    }

    private static String createKey(String[] args) {
        StringBuilder b = new StringBuilder();
        b.append(OPEN_BRACKET);
        for (int i = 0; i < args.length - 1; i++) {
            b.append(args[i]);
            b.append(KEY_SEPARATOR);
        }
        b.append(args[args.length -1]);
        b.append(CLOSE_BRACKET);
        return b.toString();
    }

    /**
     * Renders one table row per entity. The average is integer division of the summed values by
     * the record count, so sum 25 over count 2 prints 12.
     */
    private String getMapToString(Map<String, e2elatency> stats) {

        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, e2elatency> entry: stats.entrySet()) {
            e2elatency val = entry.getValue();
            // A zero count occurs for a tunnel entity whose entry carried no statuses, since
            // computeStats creates its e2elatency before looping over statuses; dividing would
            // throw, and max and min still hold their starting extremes, so all three columns show
            // NA.
            if (entry.getValue().count != 0) {
                sb.append(String.format(rowFormatter, StringUtils.center(String.valueOf(val.count), 20),
                        StringUtils.center(String.valueOf(val.sum / val.count), 20),
                        StringUtils.center(String.valueOf(val.max), 20),
                        StringUtils.center(String.valueOf(val.min), 20),
                        StringUtils.center(String.valueOf(entry.getKey()), 20)));
            }else {
                sb.append(String.format(rowFormatter, StringUtils.center(String.valueOf(val.count), 20),
                        StringUtils.center("NA", 20),
                        StringUtils.center("NA", 20),
                        StringUtils.center("NA", 20),
                        StringUtils.center(entry.getKey(), 20)));
            }
        }
        return sb.toString();
    }

    public String getAllStats() {

        Set<String> hostIps  = new TreeSet<>();
        hostIps.addAll(hostPnicStats.keySet());
        hostIps.addAll(hostVnicPnicStats.keySet());
        hostIps.addAll(hostPnicVnicStats.keySet());
        hostIps.addAll(hostVnicVnicStats.keySet());
        hostIps.addAll(hostVtepVtepStats.keySet());
        StringBuilder sb = new StringBuilder();
        for (String hostIp : hostIps) {
            sb.append(getStats(hostIp));
        }
        return sb.toString();
    }

    /**
     * Makes one pass over the input directory and accumulates the selected metrics into the five
     * maps. Decoding runs in a callback per report record: the host IP comes from the record's
     * numeric host id, then each data message is routed by data source (NSXV or NSXT) and by
     * message key (end-to-end or tunnel latency) to the matching decoder and map.
     */
    public void computeStats() throws IOException {

        long start = timeExtractor.parseDateTime(startTime).getMillis();
        long end = timeExtractor.parseDateTime(endTime).getMillis();
        // Unparseable start or end strings throw here, before any file is listed.
        List<String> files = ArkinFileUtils.getRecentFiles(inputDir, null, null, ArkinFileUtils.FsType.LOCAL, ArkinFileUtils.ByPath);

        for (String file : files) {
            // Directories are skipped, and both bounds are inclusive: a file stamped exactly at
            // the start minute or the end minute is read.
            if (!Files.isDirectory((new File(file)).toPath()) && (fileTime(file) >= start && fileTime(file) <= end)) {
                try {
                    logger.info("Reading File : " + file);

                    ProtoStreamer.consumeProtoFile(file,
                            VrniNetopaStatsReportMsg.PARSER,
                            VrniRawRecord -> {
                                // The host id is parsed as a decimal int and converted by
                                // IpAddressUtils.intToIp; this string is the outer key of every
                                // map and the value matched against hostIps.
                                String hostIp = IpAddressUtils.intToIp(Integer.parseInt(VrniRawRecord.getMsg().getHostId()));
                                NetopaStatsReportMsg reportMsg = VrniRawRecord.getMsg();
                                for (NetopaStatsDataMsg msg : reportMsg.getDataMsgList()) {
                                    // The check sits inside the message loop but depends only on
                                    // the record's host, so a filtered-out host has every one of
                                    // its messages skipped.
                                    if (hostIps.size() != 0 && !hostIps.contains(hostIp)) {
                                        continue;
                                    }

                                    // NSXV records store end-to-end checkpoints as previous and
                                    // current checkpoint IDs, and tunnels as End2end-style
                                    // TunnelInfo messages.
                                    if (VrniRawRecord.getDataSource() == NetopaDataSource.NSXV) {
                                        if (msg.getKey() == NetopaStatsDataMsg.DataType.STATS_REPORT_END2END_LATENCY) {

                                            End2endInfo rawRecord = null;

                                            try {
                                                // A message that fails to decode is logged and
                                                // skipped alone; rawRecord stays null, so the loop
                                                // below does not run, and the rest of the record is
                                                // still processed.
                                                rawRecord = End2endInfo.parseFrom(msg.getValue());
                                            } catch (InvalidProtocolBufferException e) {
                                                logger.warn("Error decoding protobuf message key {} from host {}", msg.getKey(), hostIp);
                                            }

                                            if (rawRecord != null) {
                                                for (End2endEntry entry : rawRecord.getEntriesList()) {
                                                    String pnicId = null;
                                                    if (entry.getDirection() == End2endEntry.DirectionType.FROM_PNIC_VNIC &&
                                                            metricsToCompute.contains(METRICS.PNIC_VNIC)) {
                                                        //Update PNIC-VNIC Stats
                                                        pnicId = entry.getPreChkPointID();
                                                        String vnicId = entry.getCurChkPointID();
                                                        // Both PNIC directions build keys with the VNIC
                                                        // before the PNIC, so PNIC-VNIC and VNIC-PNIC rows
                                                        // share the shape [host]-[vnic]-[pnic]. In this
                                                        // direction the previous checkpoint is the PNIC and
                                                        // the current one is the VNIC.
                                                        String key = createKey(new String[]{hostIp, vnicId, pnicId});
                                                        Map<String, e2elatency> mp = hostPnicVnicStats.computeIfAbsent(hostIp, k -> new HashMap<>());
                                                        mp.computeIfAbsent(key, k -> new e2elatency()).addRecord(entry.getLatencyAverage(), entry.getLatencyMax(), entry.getLatencyMin());

                                                    } else if (entry.getDirection() == End2endEntry.DirectionType.FROM_VNIC_PNIC &&
                                                            metricsToCompute.contains(METRICS.VNIC_PNIC)) {
                                                        //Update VNIC-PNIC Stats
                                                        pnicId = entry.getCurChkPointID();
                                                        // The reverse direction swaps the roles: the
                                                        // previous checkpoint is the VNIC and the current
                                                        // one is the PNIC.
                                                        String vnicId = entry.getPreChkPointID();
                                                        String key = createKey(new String[]{hostIp, vnicId, pnicId});
                                                        Map<String, e2elatency> mp = hostVnicPnicStats.computeIfAbsent(hostIp, k -> new HashMap<>());
                                                        mp.computeIfAbsent(key, k -> new e2elatency()).addRecord(entry.getLatencyAverage(), entry.getLatencyMax(), entry.getLatencyMin());
                                                    } else if (entry.getDirection() == End2endEntry.DirectionType.FROM_VNIC_VNIC &&
                                                            metricsToCompute.contains(METRICS.VNIC_VNIC)) {
                                                        //Update VNIC-VNIC Stats
                                                        String srcVnicId = entry.getPreChkPointID();
                                                        String destVnicId = entry.getCurChkPointID();
                                                        String key = createKey(new String[]{hostIp, srcVnicId, destVnicId});
                                                        Map<String, e2elatency> mp = hostVnicVnicStats.computeIfAbsent(hostIp, k -> new HashMap<>());
                                                        mp.computeIfAbsent(key, k -> new e2elatency()).addRecord(entry.getLatencyAverage(), entry.getLatencyMax(), entry.getLatencyMin());
                                                    }

                                                    // pnicId is set only when one of the two PNIC
                                                    // branches ran, so VNIC-VNIC entries and deselected
                                                    // directions never reach the per-PNIC aggregate. The
                                                    // aggregate key [host]-[pnic] merges both directions
                                                    // for that PNIC into one running total.
                                                    if (pnicId != null) {
                                                        String key = createKey(new String[]{hostIp, pnicId});
                                                        Map<String, e2elatency> mp = hostPnicStats.computeIfAbsent(hostIp, k -> new HashMap<>());
                                                        mp.computeIfAbsent(key, k -> new e2elatency()).addRecord(entry.getLatencyAverage(), entry.getLatencyMax(), entry.getLatencyMin());
                                                    }
                                                }

                                            }
                                        }

                                        // Tested separately from the end-to-end key, so a tunnel
                                        // message is handled even when no end-to-end message
                                        // appears in the same record.
                                        if (msg.getKey() == NetopaStatsDataMsg.DataType.STATS_REPORT_TUNNEL_LATENCY &&
                                                metricsToCompute.contains(METRICS.VTEP_VTEP)) {
                                            TunnelInfo tunnelInfo = null;
                                            try {
                                                tunnelInfo = TunnelInfo.parseFrom(msg.getValue());
                                            } catch (InvalidProtocolBufferException e) {
                                                logger.warn("Error decoding protobuf message key {} from host {}", msg.getKey(), hostIp);
                                            }

                                            if (tunnelInfo != null) {
                                                for (TunnelEntry tunnelEntry : tunnelInfo.getEntriesList()) {
                                                    String key = createKey(new String[]{hostIp, tunnelEntry.getTunnelSrcID(),
                                                            tunnelEntry.getTunnelEndID()});
                                                    Map<String, e2elatency> mp = hostVtepVtepStats.computeIfAbsent(hostIp, k -> new HashMap<>());
                                                    // The entity is created before its statuses are
                                                    // read, so an entry with an empty status list still
                                                    // appears in the table with count 0.
                                                    e2elatency l = mp.computeIfAbsent(key, k -> new e2elatency());
                                                    for (TunnelStatus tunnelStatus : tunnelEntry.getStatusList()) {
                                                        // Tunnel latencies are folded one status at a time
                                                        // from raw values, so here the count is the number
                                                        // of statuses, unlike addRecord, which counts one
                                                        // per entry.
                                                        l.sum += tunnelStatus.getLatency();
                                                        l.count += 1;
                                                        l.max = Long.max(l.max, tunnelStatus.getLatency());
                                                        l.min = Long.min(l.min, tunnelStatus.getLatency());
                                                    }
                                                }

                                            }
                                        }

                                    }

                                    // NSXT records use separate message types from NSXTMessage,
                                    // naming end-to-end endpoints as source and destination rather
                                    // than previous and current checkpoints; the routing into maps
                                    // matches the NSXV branch.
                                    if (VrniRawRecord.getDataSource() == NetopaDataSource.NSXT) {
                                        if (msg.getKey() == NetopaStatsDataMsg.DataType.STATS_REPORT_TUNNEL_LATENCY &&
                                                metricsToCompute.contains(METRICS.VTEP_VTEP)) {
                                            NSXTMessage.TunnelInfoMsg tunnelInfo = null;
                                            try {
                                                tunnelInfo = NSXTMessage.TunnelInfoMsg.parseFrom(msg.getValue());
                                            } catch (InvalidProtocolBufferException e) {
                                                logger.warn("Error decoding protobuf message key {} from host {}", msg.getKey(), hostIp);
                                            }

                                            if (tunnelInfo != null) {
                                                for (NSXTMessage.TunnelEntryMsg tunnelEntry : tunnelInfo.getEntryList()) {
                                                    String key = createKey(new String[]{hostIp, tunnelEntry.getTunnelSrcid(),
                                                            tunnelEntry.getTunnelEndid()});
                                                    Map<String, e2elatency> mp = hostVtepVtepStats.computeIfAbsent(hostIp, k -> new HashMap<>());
                                                    e2elatency l = mp.computeIfAbsent(key, k -> new e2elatency());
                                                    for (NSXTMessage.TunnelStatusMsg tunnelStatus : tunnelEntry.getStatusList()) {
                                                        l.sum += tunnelStatus.getLatency();
                                                        l.count += 1;
                                                        l.max = Long.max(l.max, tunnelStatus.getLatency());
                                                        l.min = Long.min(l.min, tunnelStatus.getLatency());
                                                    }
                                                }
                                            }
                                        }

                                        if (msg.getKey() == NetopaStatsDataMsg.DataType.STATS_REPORT_END2END_LATENCY) {
                                            NSXTMessage.EndToEndInfoMsg rawRecord = null;
                                            try {
                                                rawRecord = NSXTMessage.EndToEndInfoMsg.parseFrom(msg.getValue());
                                            } catch (InvalidProtocolBufferException e) {
                                                logger.warn("Error decoding protobuf message key {} from host {}", msg.getKey(), hostIp);
                                            }

                                            if (rawRecord != null) {
                                                for (NSXTMessage.EndToEndEntryMsg entry : rawRecord.getEntryList()) {
                                                    String pnicId = null;
                                                    if (entry.getDirection() == NSXTMessage.EndToEndEntryMsg.DirectionType.FROM_PNIC_VNIC &&
                                                            metricsToCompute.contains(METRICS.PNIC_VNIC)) {
                                                        //Update PNIC-VNIC Stats
                                                        pnicId = entry.getSrcEndpoint();
                                                        // For PNIC-VNIC the source endpoint is the PNIC and
                                                        // the destination is the VNIC; the key still puts
                                                        // the VNIC first, matching the NSXV key shape.
                                                        String vnicId = entry.getDstEndpoint();
                                                        String key = createKey(new String[]{hostIp, vnicId, pnicId});
                                                        Map<String, e2elatency> mp = hostPnicVnicStats.computeIfAbsent(hostIp, k -> new HashMap<>());
                                                        mp.computeIfAbsent(key, k -> new e2elatency()).addRecord(entry.getLatencyAverage(), entry.getLatencyMax(), entry.getLatencyMin());

                                                    } else if (entry.getDirection() == NSXTMessage.EndToEndEntryMsg.DirectionType.FROM_VNIC_PNIC &&
                                                            metricsToCompute.contains(METRICS.VNIC_PNIC)) {
                                                        //Update VNIC-PNIC Stats
                                                        pnicId = entry.getDstEndpoint();
                                                        // For VNIC-PNIC the destination endpoint is the
                                                        // PNIC, so pnicId again feeds the per-PNIC aggregate
                                                        // below.
                                                        String vnicId = entry.getSrcEndpoint();
                                                        String key = createKey(new String[]{hostIp, vnicId, pnicId});
                                                        Map<String, e2elatency> mp = hostVnicPnicStats.computeIfAbsent(hostIp, k -> new HashMap<>());
                                                        mp.computeIfAbsent(key, k -> new e2elatency()).addRecord(entry.getLatencyAverage(), entry.getLatencyMax(), entry.getLatencyMin());
                                                    } else if (entry.getDirection() == NSXTMessage.EndToEndEntryMsg.DirectionType.FROM_VNIC_VNIC &&
                                                            metricsToCompute.contains(METRICS.VNIC_VNIC)) {
                                                        //Update VNIC-VNIC Stats
                                                        String srcVnicId = entry.getSrcEndpoint();
                                                        String destVnicId = entry.getDstEndpoint();
                                                        String key = createKey(new String[]{hostIp, srcVnicId, destVnicId});
                                                        Map<String, e2elatency> mp = hostVnicVnicStats.computeIfAbsent(hostIp, k -> new HashMap<>());
                                                        mp.computeIfAbsent(key, k -> new e2elatency()).addRecord(entry.getLatencyAverage(), entry.getLatencyMax(), entry.getLatencyMin());
                                                    }

                                                    // Same aggregation as in the NSXV branch, keyed
                                                    // [host]-[pnic] and fed only by the two PNIC
                                                    // directions.
                                                    if (pnicId != null) {
                                                        String key = createKey(new String[]{hostIp, pnicId});
                                                        Map<String, e2elatency> mp = hostPnicStats.computeIfAbsent(hostIp, k -> new HashMap<>());
                                                        mp.computeIfAbsent(key, k -> new e2elatency()).addRecord(entry.getLatencyAverage(), entry.getLatencyMax(), entry.getLatencyMin());
                                                    }
                                                }

                                            }
                                        }

                                    }
                                }
                            }, CompressionUtils.CompressionType.NONE, ArkinFileUtils.FsType.LOCAL, logger
                    );
                } catch (Exception e){
                    // Any exception while reading one file is logged with the file name, and the
                    // loop moves on, so one bad file does not stop the rest of the pass.
                    logger.error("Error reading file {}", file, e);
                }
            }

        }

    }

    /**
     * Selects which maps computeStats fills and which sections getStats prints; a pair whose
     * constant is missing is neither decoded into its map nor reported.
     */
    public enum METRICS{
        VNIC_PNIC,
        PNIC_VNIC,
        VNIC_VNIC,
        VTEP_VTEP,
        ALL
    }

    /**
     * Running totals for one entity. For end-to-end entries sum adds each entry's average, so the
     * printed average is a mean of averages; for tunnels it adds raw latencies.
     */
    static class e2elatency {

        long sum = 0;
        long count = 0;
        /**
         * Starting at the opposite extremes lets the first value replace both max and min; with
         * count 0 they are never printed.
         */
        long max  = Long.MIN_VALUE;
        long min = Long.MAX_VALUE;

        /**
         * Adds one entry's figures: sum grows by the given average, count by one, and max and min
         * keep the largest and smallest seen. The sum can overflow silently in long arithmetic.
         */
        void addRecord(long sum, long max, long min) {
         this.sum += sum;
         this.count += 1;
         this.max = Long.max(this.max, max);
         this.min = Long.min(this.min, min);
        }


    }

}
