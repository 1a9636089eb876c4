/*
 * Builds a CSV report, one row per WAN device, that estimates traffic, bandwidth utilization and
 * cost savings after part of a site's MPLS traffic moves onto internet links. init parses the
 * options and a per-site CSV of costs and expected MPLS reduction, opens a read session, and fixes
 * a time window that ends at the current clock time. execute must run after init because it uses
 * every field init sets. For each input site that has devices, it asks the nested query service
 * for traffic sums and utilization averages over that window, derives the post-change values and
 * savings, and writes rows through the row class. Sites with no devices, or whose processing
 * throws, are collected and logged once at the end.
 */
package com.pelvanix.tools.commands.platform.sdwan;

import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.mapper.converter.WanDataSourceUtils;
import com.pelvanix.physical.WanDataSourceService;
import com.pelvanix.programs.troubleshoot.app.sdwan.AssessmentHelper;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.query.parser.QueryContext;
import com.pelvanix.query.parser.TimeRange;
import com.pelvanix.query.runner.AggregateSeries;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.IReadSession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.math3.util.Precision;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Its instance fields are filled by init and read by execute and getWanUplinkSavings, so an
 * instance has nothing usable until init has succeeded.
 */
public class AssessmentReport extends AbstractCommand {
    private static final Logger logger = LoggerFactory.getLogger(AssessmentReport.class.getName());
    /**
     * Decimal places for every rounded value here, including the MPLS reduction factor and every
     * numeric CSV cell.
     */
    private static final int PRECISION = 2;
    private static final String DESC_PER_SITE_INPUT_FILE_DESC =
        "CSV File containing inputs for per site, in this order: SiteName,MPLS Cost,Internet Cost, Expected MPLS % Reduction. Make sure that first line is a header";
    private static final String DESC_OUTPUT_CSV_FILE_PATH = "Output csv file path";
    private static final String DESC_ASSESSMENT_NUM_DAYS = "Assessment to run for how many days. Default is 1 day";
    private static final String MSG_WRONG_SITE_NAMES =
        "Following sites not found in any of the device. Please check these site names and verify once: %s";
    /**
     * Twenty column titles whose order must match the concatenation order in CsvRow.csv, which
     * writes the same twenty fields.
     */
    private static final String HEADER =
        "Site,Device,PRE-SDWAN Mpls Total Traffic (GB),PRE-SDWAN Mpls Low Priority Traffic (GB),PRE-SDWAN Mpls Cloud Traffic (GB),PRE-SDWAN Internet Total Traffic (GB),PRE-SDWAN Mpls Total Bandwidth Utilization (%),PRE-SDWAN Internet Total Bandwidth Utilization (%),POST SD-WAN Mpls Total Traffic (GB),POST SD-WAN Internet Total Traffic (GB),POST SD-WAN Mpls Total Bandwidth Utilization (%),POST SD-WAN Internet Total Bandwidth Utilization (%),Recommended Edge Type,Recommended Bandwidth (Mbps),Device Savings Yearly ($),Device Savings (%),Management Savings Yearly ($),Management Savings (%),WAN Uplink Savings Yearly ($),WAN Uplink Savings (%)";
    private static final long DEFAULT_ASSESSMENT_DAYS = 1;

    /**
     * Input rows keyed by site name in file order. A repeated site name replaces the earlier
     * values but keeps the earlier position. execute iterates these keys to decide which sites get
     * rows.
     */
    private final Map<String, PerSiteInput> inputPerSite = new LinkedHashMap<>();
    private File outputFile;
    private IReadSession session;
    private WanDataSourceUtils wanDataSourceUtils;
    private WanDataSourceService wanDataSourceService;
    private AssessmentHelper assessmentHelper;
    private AssessmentService service;
    /**
     * Length of the assessment window in seconds, used by getWanUplinkSavings to turn megabytes
     * into megabits per second; one day gives 86400.0.
     */
    private double duration;

    public AssessmentReport(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId, true,
                "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.perSiteInputFile, true, DESC_PER_SITE_INPUT_FILE_DESC));
        options.addOption(new CommandOption(ShortLongOption.preAssessmentOutputFile, true, DESC_OUTPUT_CSV_FILE_PATH));
        options.addOption(new CommandOption(ShortLongOption.numDays, true, DESC_ASSESSMENT_NUM_DAYS));
    }

    @Override
    protected void init(String[] args) throws Exception {
        // Customer id, input file and output file are all required; if any is missing, the help
        // text becomes the message of the thrown exception.
        if (cmd.hasOption("cid") && cmd.hasOption("perSiteInputFile")
                && cmd.hasOption("outFile")) {
            int customerId;
            try {
                // A non-numeric id is logged and replaced by a RuntimeException that carries the
                // help text.
                customerId = Integer.parseInt(cmd.getOptionValue("cid"));
            } catch (Exception e) {
                log(String.format("Please provide valid customerId [%s]", cmd.getOptionValue("cid")));
                throw new RuntimeException(this.getHelp());
            }
            // The day count is optional and defaults to one; a non-numeric value makes
            // Long.parseLong throw straight out of init.
            long numDays = cmd.hasOption("days") ? Long.parseLong(cmd.getOptionValue("days")) : DEFAULT_ASSESSMENT_DAYS;

            String inputFilePath = cmd.getOptionValue("perSiteInputFile");
            // Cleared so a reused instance never keeps sites from an earlier parse.
            inputPerSite.clear();

            List<String> lines = FileUtils.readLines(new File(inputFilePath), StandardCharsets.UTF_8);
            // An empty file, or one holding only a header line, is only logged; init goes on, and
            // execute then writes just the header.
            if (NullOrEmpty.isTrue(lines) || lines.size() == 1) {
                log("File doesn't have any per site input: " + inputFilePath);
            }

            // The first line is always skipped as the header, whatever it contains.
            for (int i = 1; i < lines.size(); i++) { // skip first line
                String line = lines.get(i);
                if (!NullOrEmpty.isTrue(line)) {
                    // The whole line is trimmed and then split on commas, and exactly four fields
                    // are required. String.split drops trailing empty strings, so "A,1,2," yields
                    // three fields and fails.
                    String[] inputs = line.trim().split(",");
                    if (inputs.length != 4) {
                        log("Invalid input line: " + line);
                        throw new RuntimeException();
                    }

                    try {
                        // Fields are not trimmed one by one, so " 100" makes Integer.parseInt
                        // throw. Costs and reduction must be plain integers, and the site name
                        // must match a device's site name exactly, because execute looks it up by
                        // equality.
                        inputPerSite.put(inputs[0], new PerSiteInput(inputs[0], Integer.parseInt(inputs[1]),
                                Integer.parseInt(inputs[2]), Integer.parseInt(inputs[3])));
                    } catch (Exception e) {
                        log("Invalid input: " + line);
                        // The parse exception is rethrown after the bad line is logged, so init
                        // stops at the first malformed row.
                        throw e;
                    }
                }
            }

            outputFile = new File(cmd.getOptionValue("outFile"));
            // execute opens the writer in append mode, so an existing file is deleted first to
            // keep old rows out of the new report.
            if (outputFile.exists()) {
                FileUtils.forceDelete(outputFile);
            }

            assessmentHelper = AssessmentHelper.getInstance();

            // The session is taken at the current clock time; execute reads each device's name
            // through it.
            session = SessionFactory.getInstance().getInitTimeSession(commandState.getConfigStore(), commandState.getDataModel(), Clock.instance().getCurrentTimeMillis());
            wanDataSourceUtils = new WanDataSourceUtils(customerId, session, commandState.getDataModel());
            wanDataSourceService = new WanDataSourceService(wanDataSourceUtils, commandState.getSearchUtils());

            long endMs = Clock.instance().getCurrentTimeMillis();
            // numDays is a long, so the product is computed in long arithmetic; seven days puts
            // the start 604,800,000 ms before the end.
            long startMs = endMs - (numDays * 24 * 60 * 60 * 1000);
            service = new AssessmentService(customerId, commandState.getSearchUtils(), startMs, endMs);
            // Milliseconds become seconds, so one day gives 86400.0.
            duration = (endMs - startMs) * 1.0 / 1000.0;

        } else {
            throw new RuntimeException(this.getHelp());
        }
    }

    @Override
    protected void execute() throws Exception {
        // Every WAN device is resolved to its site name. Devices with a null or empty site are
        // dropped, and each site keeps its devices in discovery order.
        Set<Reference> wanDeviceRefs = wanDataSourceUtils.getWanDeviceRefs();

        // siteName -> set of devices
        Map<String, Set<ModelKey>> devicesPerSite = new HashMap<>();
        for (Reference wanDevice : wanDeviceRefs) {
            String site = wanDataSourceService.getSiteForWanDevice(wanDevice.getModelKey());
            if (NullOrEmpty.isFalse(site)) {
                Set<ModelKey> devices = devicesPerSite.computeIfAbsent(site, s -> new LinkedHashSet<>());
                devices.add(wanDevice.getModelKey());
            }
        }

        Set<String> wrongSiteNames = new LinkedHashSet<>();
        // Append mode writes the header only once per run, because init removed any earlier file.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile, true))) {
            writer.write(HEADER);
            writer.write('\n');

            for (String site : inputPerSite.keySet()) {
                try {
                    // A site that is in the input but matches no device gets no row and is
                    // reported after the loop.
                    Set<ModelKey> devices = devicesPerSite.get(site);

                    if (NullOrEmpty.isTrue(devices)) {
                        wrongSiteNames.add(site);
                        continue;
                    }

                    PerSiteInput input = inputPerSite.get(site);
                    logger.info("Input for site: {}", input);

                    // The expected reduction percentage becomes the share of remaining MPLS
                    // traffic that is kept, rounded to two places: 25 gives 0.75, and 33 gives
                    // 0.67.
                    double mplsTrafficReductionFactor = Precision.round((100 - input.percentageMplsReduction)/100.0, PRECISION);
                    logger.info("mplsTrafficReductionFactor: {}", mplsTrafficReductionFactor);

                    // Each device has its own try block, so a failure is logged and the loop moves
                    // on. A row is written only after all its values are computed, so a failed
                    // device leaves no partial line.
                    for (ModelKey device : devices) {
                        try {
                            String deviceName = (String) session.retrieve(device, BaseCoreEntity.PropertyName._name.name()).get();

                            // Each figure comes from one query. The service returns 0.0 when a
                            // query yields no usable value. Traffic is in megabytes and
                            // utilization is a fraction.
                            double preSdwanMplsTotalTrafficMB = service.preSdwanMplsTotalTrafficMB(device);
                            double preSdwanMplsLowPriorityTrafficMB = service.preSdwanMplsLowPriorityTrafficMB(device);
                            double preSdwanMplsCloudTrafficMB = service.preSdwanMplsCloudTrafficMB(device);
                            double preSdwanMplsLowPriorityCloudTrafficMB = service.preSdwanMplsLowPriorityCloudTrafficMB(device);
                            double preSdwanInternetTotalTrafficMB = service.preSdwanInternetTotalTrafficMB(device);
                            double preSdwanMplsTotalBandwidthUtilization = service.preSdwanMplsTotalBandwidthUtilization(device);
                            double preSdwanInternetTotalBandwidthUtilization = service.preSdwanInternetTotalBandwidthUtilization(device);

                            logger.info("for site={} and device={} :: preSdwanMplsTotalTrafficMB={}, preSdwanMplsLowPriorityTrafficMB={}, preSdwanMplsCloudTrafficMB={}, preSdwanMplsLowPriorityCloudTrafficMB={}, preSdwanInternetTotalTrafficMB={}",
                                site, device, preSdwanMplsTotalTrafficMB, preSdwanMplsLowPriorityTrafficMB, preSdwanMplsCloudTrafficMB, preSdwanMplsLowPriorityCloudTrafficMB, preSdwanInternetTotalTrafficMB);

                            // post SD-WAN values
                            double postSdwanMplsTotalTraffic = (preSdwanMplsTotalTrafficMB - preSdwanMplsLowPriorityTrafficMB
                                    - preSdwanMplsCloudTrafficMB + preSdwanMplsLowPriorityCloudTrafficMB) * mplsTrafficReductionFactor;
                            // The MPLS formula above removes low-priority and cloud traffic and
                            // adds back their overlap, which was subtracted twice, before applying
                            // the factor. For example, 1000 − 200 − 300 + 50 = 550 MB, and 550 ×
                            // 0.75 = 412.5 MB. Whatever leaves MPLS is added to internet, so 100
                            // MB of internet traffic becomes 100 + (1000 − 412.5) = 687.5 MB.
                            double postSdwanInternetTotalTraffic = preSdwanInternetTotalTrafficMB + (preSdwanMplsTotalTrafficMB - postSdwanMplsTotalTraffic);
                            // Each post utilization is the pre utilization scaled by the post/pre
                            // traffic ratio, or kept as is when there is no pre traffic. For
                            // example, 0.40 with 385 of 1000 MB gives 0.154.
                            double postSdwanMplsTotalBandwidthUtilization = preSdwanMplsTotalTrafficMB == 0 ? preSdwanMplsTotalBandwidthUtilization
                                    : preSdwanMplsTotalBandwidthUtilization * (postSdwanMplsTotalTraffic / preSdwanMplsTotalTrafficMB);
                            double postSdwanInternetTotalBandwidthUtilization = preSdwanInternetTotalTrafficMB == 0 ? preSdwanInternetTotalBandwidthUtilization
                                    : preSdwanInternetTotalBandwidthUtilization * (postSdwanInternetTotalTraffic / preSdwanInternetTotalTrafficMB);

                            // savings
                            double avgBandwidthMps = service.getAverageBandwidth(device);
                            // The average bandwidth is rounded up to whole Mbps before the helper
                            // picks an edge type, so 20.1 becomes 21.
                            int ceilBWMbps = (int)Math.ceil(avgBandwidthMps);
                            logger.info("for site={} and device={} :: avgBandwidthMps={}, ceilBWMbps={}", site, device, avgBandwidthMps, ceilBWMbps);

                            AssessmentHelper.VeloCloudDeviceSavingsAndEdgeType recommendedEdge = assessmentHelper.getVeloCloudSavingsAndEdgeType(ceilBWMbps);
                            // The pre-change device cost is rebuilt from the helper's savings
                            // amount and percentage, so 500 at 25 gives 2000. The percentage is
                            // then recomputed from that cost: 500 × 100 / 2000 = 25, the helper's
                            // own value.
                            double preSdwanDeviceCostYearly = recommendedEdge.savingsInDollars * 100 / recommendedEdge.savingsInPercentage;
                            double deviceDollarSavingsYearly = recommendedEdge.savingsInDollars;
                            double devicePercentageSavings = deviceDollarSavingsYearly * 100 / preSdwanDeviceCostYearly;

                            // Management savings take no device input, so every row gets the same
                            // pair.
                            AssessmentHelper.VeloCloudManagementSavings managementSavingsYearly = assessmentHelper.getVeloCloudManagementSavings();
                            // Uplink savings combine this device's traffic shift with the site's
                            // MPLS and internet costs from the input file.
                            Pair<Double, Double> wanUplinkSavings = getWanUplinkSavings(preSdwanMplsTotalTrafficMB,
                                    postSdwanMplsTotalTraffic, preSdwanInternetTotalTrafficMB, postSdwanInternetTotalTraffic,
                                    input.mplsCost, input.internetCost);

                            // The row rounds every number at construction, so the values computed
                            // here are passed in unrounded.
                            CsvRow row = new CsvRow(input.siteName, deviceName, preSdwanMplsTotalTrafficMB, preSdwanMplsLowPriorityTrafficMB,
                                    preSdwanMplsCloudTrafficMB, preSdwanInternetTotalTrafficMB, preSdwanMplsTotalBandwidthUtilization,
                                    preSdwanInternetTotalBandwidthUtilization, postSdwanMplsTotalTraffic, postSdwanInternetTotalTraffic,
                                    postSdwanMplsTotalBandwidthUtilization, postSdwanInternetTotalBandwidthUtilization, recommendedEdge.velocloudEdgeType,
                                    recommendedEdge.bwMps, deviceDollarSavingsYearly, devicePercentageSavings, managementSavingsYearly.savingsInDollars,
                                    managementSavingsYearly.savingsInPercentage, wanUplinkSavings.getLeft(), wanUplinkSavings.getRight());

                            writer.write(row.csv());
                            writer.write('\n');

                        } catch (Exception e) {
                            // The short message goes to the command output, and the full stack
                            // trace goes to the logger.
                            log(String.format("Error in processing device=[%s] for site=[%s]", device, site));
                            logger.error("Error in processing device={}, site={}", device, site, e);
                        }
                    }
                } catch (Exception e) {
                    // Reached only by failures outside the device loop, since each device has its
                    // own catch; such a site is then listed with the unmatched sites.
                    log("Error in processing site: " + site);
                    logger.error("Error in processing site={}", site, e);
                    wrongSiteNames.add(site);
                }
            }
        }

        // All unmatched or failed sites go out in one message, in the order they were found.
        if (NullOrEmpty.isFalse(wrongSiteNames)) {
            log(String.format(MSG_WRONG_SITE_NAMES, wrongSiteNames));
        }
    }

    /**
     * Traffic moved over the window is turned into megabits per second, MB ÷ seconds × 8, and
     * priced at the per-Mbps costs. Example: over 86400 s, MPLS falling from 10800 to 5400 MB and
     * internet rising from 0 to 5400 MB is 0.5 Mbps each way. With costs 100 and 20, savings are
     * 50 − 10 = 40 against an original 10800/86400 × 8 × 100 = 100, so 40 percent and 480 a year.
     */
    private Pair<Double, Double> getWanUplinkSavings(double preSdwanMplsTrafficMB, double postSdwanMplsTrafficMB,
                                                                     double preSdwanInternetTrafficMB, double postSdwanInternetTrafficMB,
                                                                     int mplsCostMbps, int internetCostMbps) {
        // megabits/sec diff
        double mplsBwDiffMbps = (preSdwanMplsTrafficMB  - postSdwanMplsTrafficMB) / duration * 8;
        // megabits/sec diff
        double internetBwDiffMbps = (postSdwanInternetTrafficMB - preSdwanInternetTrafficMB) / duration * 8;

        double mplsCostSavings = mplsBwDiffMbps * mplsCostMbps;
        double internetCostIncrease = internetBwDiffMbps * internetCostMbps;
        // A negative result means the added internet cost exceeds the MPLS saving.
        double totalSavings = mplsCostSavings - internetCostIncrease;

        double origMplsCosts = preSdwanMplsTrafficMB / duration * mplsCostMbps * 8;
        double origInternetCosts = preSdwanInternetTrafficMB / duration * internetCostMbps * 8;
        // The percentage is taken before the yearly multiply, so it stays a ratio of the same
        // period. When both original costs are zero, this double division gives NaN or infinity,
        // and that value reaches the CSV.
        double savingsPercent = totalSavings / (origInternetCosts + origMplsCosts) * 100;

        totalSavings *= 12; // monthly to yearly
        return Pair.of(totalSavings, savingsPercent);
    }

    @Override
    public Command getCommand() {
        return Command.velo_cloud_pre_assessment_report;
    }

    /**
     * Holds one parsed input line: two integer costs that getWanUplinkSavings multiplies by Mbps
     * rates, and a whole-number reduction percentage.
     */
    private static final class PerSiteInput {
        private final String siteName;
        private final int mplsCost;
        private final int internetCost;
        private final int percentageMplsReduction;

        private PerSiteInput(String siteName, int mplsCost, int internetCost, int percentageMplsReduction) {
            this.siteName = siteName;
            this.mplsCost = mplsCost;
            this.internetCost = internetCost;
            this.percentageMplsReduction = percentageMplsReduction;
        }

        @Override
        public String toString() {
            return "PerSiteInput{" +
                    "siteName='" + siteName + '\'' +
                    ", mplsCost=" + mplsCost +
                    ", internetCost=" + internetCost +
                    ", percentageMplsReduction=" + percentageMplsReduction +
                    '}';
        }
    }

    /**
     * Runs the query templates for one device within the customer id and time window fixed in
     * init. Each accessor formats a template with the device key, runs it, takes one aggregate,
     * and converts units.
     */
    private static final class AssessmentService {
        /**
         * Returned when a query has no result, no aggregates or only unusable values, so callers
         * get zero instead of an exception.
         */
        private static final double DEFAULT_NOT_SET = 0.0;
        private static final String AVG_KEY = "AVG";
        private static final String SUM_KEY = "SUM";
        private static final String MAX_KEY = "MAX";

        /**
         * Each template takes the device key through %s. The cloud variants add publicIp = true,
         * and execute subtracts those sums from the totals.
         */
        private static final String PRE_MPLS_TOTAL_TRAFFIC_FOR_DEVICE =
                "sum(net.serviceTotalBytes.delta.summation.bytes) of Device Interface Service where deviceInterface.usageType = 'MPLS' and device.modelKey = '%s'";
        private static final String PRE_MPLS_LOW_PRIORITY_TRAFFIC_FOR_DEVICE =
                "sum(net.serviceLowPriorityTotalBytes.delta.summation.bytes) of Device Interface Service where deviceInterface.usageType = 'MPLS' and device.modelKey = '%s'";
        private static final String PRE_MPLS_CLOUD_TRAFFIC_FOR_DEVICE =
                "sum(net.serviceTotalBytes.delta.summation.bytes) of Device Interface Service where deviceInterface.usageType = 'MPLS' and publicIp = true and device.modelKey = '%s'";
        private static final String PRE_MPLS_LOW_PRIORITY_CLOUD_TRAFFIC_FOR_DEVICE =
                "sum(net.serviceLowPriorityTotalBytes.delta.summation.bytes) of Device Interface Service where deviceInterface.usageType = 'MPLS' and publicIp = true and device.modelKey = '%s'";
        private static final String PRE_INTERNET_TOTAL_TRAFFIC_FOR_DEVICE =
                "sum(net.serviceTotalBytes.delta.summation.bytes) of Device Interface Service where deviceInterface.usageType = 'INTERNET' and device.modelKey = '%s'";

        /**
         * Utilization templates average a per-port percentage series. The average value is read
         * through AVG_KEY.
         */
        private static final String PRE_MPLS_TOTAL_BANDWIDTH_UTILIZATION_AVG =
                "avg(series(avg(net.utilization.absolute.latest.percent))) of switch port where usageType = 'MPLS' and device.modelKey = '%s'";
        private static final String PRE_MPLS_EGRESS_BANDWIDTH_UTILIZATION_AVG =
                "avg(series(avg(net.tx.utilization.absolute.latest.percent))) of switch port where usageType = 'MPLS' and device.modelKey = '%s'";
        private static final String PRE_MPLS_INGRESS_BANDWIDTH_UTILIZATION_AVG =
                "avg(series(avg(net.rx.utilization.absolute.latest.percent))) of switch port where usageType = 'MPLS' and device.modelKey = '%s'";

        private static final String PRE_INTERNET_TOTAL_BANDWIDTH_UTILIZATION_AVG =
                "avg(series(avg(net.utilization.absolute.latest.percent))) of switch port where usageType = 'INTERNET' and device.modelKey = '%s'";
        private static final String PRE_INTERNET_EGRESS_BANDWIDTH_UTILIZATION_AVG =
                "avg(series(avg(net.tx.utilization.absolute.latest.percent))) of switch port where usageType = 'Internet' and device.modelKey = '%s'";
        private static final String PRE_INTERNET_INGRESS_BANDWIDTH_UTILIZATION_AVG =
                "avg(series(avg(net.rx.utilization.absolute.latest.percent))) of switch port where usageType = 'Internet' and device.modelKey = '%s'";


        /**
         * Bandwidth template over both MPLS and internet ports. getAverageBandwidth scales its
         * average.
         */
        private static final String QUERY_AVG_BW_FOR_DEVICE =
                "avg(series(sum(net.usage.rate.maximum.kiloBitsPerSecond))) of switch port where usageType in ( 'INTERNET', 'MPLS') and device.modelKey = '%s'";


        private final int cid;
        private final SearchUtils searchUtils;
        private final long startMs;
        private final long endMs;

        private AssessmentService(int cid, SearchUtils searchUtils, long startMs, long endMs) {
            this.cid = cid;
            this.searchUtils = searchUtils;
            this.startMs = startMs;
            this.endMs = endMs;
        }

        private double preSdwanMplsTotalTrafficMB(ModelKey device) throws Exception {
            // The byte sum is rounded up first and then divided by 1048576, so 5242880 bytes gives
            // 5.0 MB.
            return bytesToMegaBytes(getSumValue(String.format(PRE_MPLS_TOTAL_TRAFFIC_FOR_DEVICE, device.getKey())));
        }

        private double preSdwanMplsLowPriorityTrafficMB(ModelKey device) throws Exception {
            return bytesToMegaBytes(getSumValue(String.format(PRE_MPLS_LOW_PRIORITY_TRAFFIC_FOR_DEVICE, device.getKey())));
        }

        private double preSdwanMplsCloudTrafficMB(ModelKey device) throws Exception {
            return bytesToMegaBytes(getSumValue(String.format(PRE_MPLS_CLOUD_TRAFFIC_FOR_DEVICE, device.getKey())));
        }

        private double preSdwanMplsLowPriorityCloudTrafficMB(ModelKey device) throws Exception {
            return bytesToMegaBytes(getSumValue(String.format(PRE_MPLS_LOW_PRIORITY_CLOUD_TRAFFIC_FOR_DEVICE, device.getKey())));
        }

        private double preSdwanInternetTotalTrafficMB(ModelKey device) throws Exception {
            return bytesToMegaBytes(getSumValue(String.format(PRE_INTERNET_TOTAL_TRAFFIC_FOR_DEVICE, device.getKey())));
        }

        private double preSdwanMplsTotalBandwidthUtilization(ModelKey device) throws Exception {
            // The average is rounded up before the division by 100, so 37.2 becomes 38 and then
            // 0.38.
            return getAverageValue(String.format(PRE_MPLS_TOTAL_BANDWIDTH_UTILIZATION_AVG, device.getKey())) / 100.0;
        }

        private double preSdwanMplsEgressBandwidthUtilization(ModelKey device) throws Exception {
            return getAverageValue(String.format(PRE_MPLS_EGRESS_BANDWIDTH_UTILIZATION_AVG, device.getKey())) / 100.0;
        }

        private double preSdwanMplsIngresBandwidthUtilization(ModelKey device) throws Exception {
            return getAverageValue(String.format(PRE_MPLS_INGRESS_BANDWIDTH_UTILIZATION_AVG, device.getKey())) / 100.0;
        }

        private double preSdwanInternetTotalBandwidthUtilization(ModelKey device) throws Exception {
            return getAverageValue(String.format(PRE_INTERNET_TOTAL_BANDWIDTH_UTILIZATION_AVG, device.getKey())) / 100.0;
        }

        private double preSdwanInternetEgressBandwidthUtilization(ModelKey device) throws Exception {
            return getAverageValue(String.format(PRE_INTERNET_EGRESS_BANDWIDTH_UTILIZATION_AVG, device.getKey())) / 100.0;
        }

        private double preSdwanInternetIngresBandwidthUtilization(ModelKey device) throws Exception {
            return getAverageValue(String.format(PRE_INTERNET_INGRESS_BANDWIDTH_UTILIZATION_AVG, device.getKey())) / 100.0;
        }

        private double getAverageBandwidth(ModelKey device) throws Exception {
            // Multiplying by 1024 and then dividing by 1024 × 1024 in bytesToMegaBytes divides the
            // average by 1024 overall. So 20480 becomes 20.0, which execute uses as Mbps.
            return bytesToMegaBytes(getAverageValue(String.format(QUERY_AVG_BW_FOR_DEVICE, device.getKey())) * 1024.0);
        }

        /**
         * Same selection as getSumValue, but it reads the MAX aggregate over only the first day of
         * the window.
         */
        private double getMaxValue(String query) throws Exception {
            SearchUtils.QueryResult queryResult = searchUtils.runSearch(cid, query, null, getMaxQueryContext()).get();

            if (queryResult == null || NullOrEmpty.isTrue(queryResult.aggregates)) {
                return DEFAULT_NOT_SET;
            }

            // first usable value wins
            for (AggregateSeries.Data aggData : queryResult.aggregates.values()) {
                if (aggData.aggs.containsKey(MAX_KEY)) {
                    Number number = (Number) aggData.aggs.get(MAX_KEY);
                    // Null entries and those whose int value is -1 are skipped. intValue
                    // truncates, so -1.5 is skipped too.
                    if (number == null || number.intValue() == -1) {
                        continue;
                    }
                    // The value is rounded up, so 12.01 returns 13.0.
                    return Math.ceil(number.doubleValue());
                }
            }
            return DEFAULT_NOT_SET;
        }

        /**
         * Reads the AVG aggregate over the full window. The first entry with a usable value
         * decides the result.
         */
        private double getAverageValue(String query) throws Exception {
            SearchUtils.QueryResult queryResult = searchUtils.runSearch(cid, query, null, getQueryContext()).get();

            if (queryResult == null || NullOrEmpty.isTrue(queryResult.aggregates)) {
                return DEFAULT_NOT_SET;
            }

            // first usable value wins
            for (AggregateSeries.Data aggData : queryResult.aggregates.values()) {
                if (aggData.aggs.containsKey(AVG_KEY)) {
                    Number number = (Number) aggData.aggs.get(AVG_KEY);
                    // The same skip rule as getMaxValue: null, or an int value of -1.
                    if (number == null || number.intValue() == -1) {
                        continue;
                    }
                    return Math.ceil(number.doubleValue());
                }
            }
            return DEFAULT_NOT_SET;
        }

        private double getSumValue(String query) throws Exception {
            // Reads the SUM aggregate over the full window; entries without that key are passed
            // over.
            SearchUtils.QueryResult queryResult = searchUtils.runSearch(cid, query, null, getQueryContext()).get();

            if (queryResult == null || NullOrEmpty.isTrue(queryResult.aggregates)) {
                return DEFAULT_NOT_SET;
            }

            // first usable value wins
            for (AggregateSeries.Data aggData : queryResult.aggregates.values()) {
                if (aggData.aggs.containsKey(SUM_KEY)) {
                    Number number = (Number) aggData.aggs.get(SUM_KEY);
                    if (number == null || number.intValue() == -1) {
                        continue;
                    }
                    // Rounding up here means a fractional byte total always gains up to one byte
                    // before conversion.
                    return Math.ceil(number.doubleValue());
                }
            }
            return DEFAULT_NOT_SET;
        }

        private QueryContext getQueryContext() {
            // A new UTC filter-only context is built per call, covering startMs to endMs with
            // facets turned off.
            QueryContext context = QueryContext.createFilterOnlyContext(DateTimeZone.UTC);
            context.setQuerySource(QueryContext.QuerySource.PROGRAM);
            context.setTimeRange(new TimeRange(new DateTime(startMs, DateTimeZone.UTC), new DateTime(endMs, DateTimeZone.UTC)));
            context.setIncludeFacets(false);
            return context;
        }

        private QueryContext getMaxQueryContext() {
            QueryContext context = QueryContext.createFilterOnlyContext(DateTimeZone.UTC);
            context.setQuerySource(QueryContext.QuerySource.PROGRAM);
            // The end is fixed at 24 hours after startMs, whatever the number of days.
            context.setTimeRange(new TimeRange(new DateTime(startMs, DateTimeZone.UTC), new DateTime(startMs + 
                                      24 * 60 * 60 * 1000, DateTimeZone.UTC)));
            context.setIncludeFacets(false);
            return context;
        }

        /**
         * Divides by 1048576.
         */
        private static double bytesToMegaBytes(double bps) {
            return (bps * 1.0) / (1024 * 1024);
        }
    }

    /**
     * Rounds every number at construction and joins the fields with bare commas. No quoting is
     * done, so names containing commas would shift the columns.
     */
    private static final class CsvRow {
        private final String site;
        private final String deviceName;
        private final double preSdwanMplsTotalTrafficMB;
        private final double preSdwanMplsLowPriorityTrafficMB;
        private final double preSdwanMplsCloudTrafficMB;
        private final double preSdwanInternetTotalTrafficMB;
        private final double preSdwanMplsTotalBandwidthUtilization;
        private final double preSdwanInternetTotalBandwidthUtilization;
        private final double postSdwanMplsTotalTrafficMB;
        private final double postSdwanInternetTotalTrafficMB;
        private final double postSdwanMplsTotalBandwidthUtilization;
        private final double postSdwanInternetTotalBandwidthUtilization;
        private final String velocloudEdgeType;
        private final double bwMps;
        private final double deviceSavingsYearly;
        private final double deviceSavingsPercentage;
        private final double managementSavingsYearly;
        private final double managementSavingsPercentage;
        private final Double wanUplinkSavingsYearly;
        private final Double wanUplinkSavingsPercentage;

        private CsvRow(String site, String deviceName, double preSdwanMplsTotalTrafficMB, double preSdwanMplsLowPriorityTrafficMB, double preSdwanMplsCloudTrafficMB, double preSdwanInternetTotalTrafficMB, double preSdwanMplsTotalBandwidthUtilization, double preSdwanInternetTotalBandwidthUtilization, double postSdwanMplsTotalTrafficMB, double postSdwanInternetTotalTrafficMB, double postSdwanMplsTotalBandwidthUtilization, double postSdwanInternetTotalBandwidthUtilization, String velocloudEdgeType, double bwMps, double deviceSavingsYearly, double devicePercentageSavings, double managementSavingsYearly, double managementSavingsPercentage, double wanUplinkSavingsYearly, double wanUplinkSavingsPercentage) {
            this.site = site;
            this.deviceName = deviceName;
            // Traffic is rounded twice, here in megabytes and again in mbToGb after the division
            // by 1024. For example, 1536.004 becomes 1536.0 and then 1.5.
            this.preSdwanMplsTotalTrafficMB = Precision.round(preSdwanMplsTotalTrafficMB, PRECISION);
            this.preSdwanMplsLowPriorityTrafficMB = Precision.round(preSdwanMplsLowPriorityTrafficMB, PRECISION);
            this.preSdwanMplsCloudTrafficMB = Precision.round(preSdwanMplsCloudTrafficMB, PRECISION);
            this.preSdwanInternetTotalTrafficMB = Precision.round(preSdwanInternetTotalTrafficMB, PRECISION);
            this.preSdwanMplsTotalBandwidthUtilization = Precision.round(preSdwanMplsTotalBandwidthUtilization, PRECISION);
            this.preSdwanInternetTotalBandwidthUtilization = Precision.round(preSdwanInternetTotalBandwidthUtilization, PRECISION);
            this.postSdwanMplsTotalTrafficMB = Precision.round(postSdwanMplsTotalTrafficMB, PRECISION);
            this.postSdwanInternetTotalTrafficMB = Precision.round(postSdwanInternetTotalTrafficMB, PRECISION);
            this.postSdwanMplsTotalBandwidthUtilization = Precision.round(postSdwanMplsTotalBandwidthUtilization, PRECISION);
            this.postSdwanInternetTotalBandwidthUtilization = Precision.round(postSdwanInternetTotalBandwidthUtilization, PRECISION);
            this.velocloudEdgeType = velocloudEdgeType;
            this.bwMps = Precision.round(bwMps, PRECISION);
            this.deviceSavingsYearly = Precision.round(deviceSavingsYearly, PRECISION);
            this.deviceSavingsPercentage = Precision.round(devicePercentageSavings, PRECISION);
            this.managementSavingsYearly = Precision.round(managementSavingsYearly, PRECISION);
            this.managementSavingsPercentage = Precision.round(managementSavingsPercentage, PRECISION);
            this.wanUplinkSavingsYearly = Precision.round(wanUplinkSavingsYearly, PRECISION);
            this.wanUplinkSavingsPercentage = Precision.round(wanUplinkSavingsPercentage, PRECISION);
        }

        /**
         * Field order must match HEADER. Traffic is converted to gigabytes here, while utilization
         * is written as the stored fraction, such as 0.38.
         */
        private String csv() {
            // convert MBs to GB
            return site + "," +
                    deviceName + "," +
                    mbToGb(preSdwanMplsTotalTrafficMB) + "," +
                    mbToGb(preSdwanMplsLowPriorityTrafficMB) + "," +
                    mbToGb(preSdwanMplsCloudTrafficMB) + "," +
                    mbToGb(preSdwanInternetTotalTrafficMB) + "," +
                    preSdwanMplsTotalBandwidthUtilization + "," +
                    preSdwanInternetTotalBandwidthUtilization + "," +
                    mbToGb(postSdwanMplsTotalTrafficMB) + "," +
                    mbToGb(postSdwanInternetTotalTrafficMB) + "," +
                    postSdwanMplsTotalBandwidthUtilization + "," +
                    postSdwanInternetTotalBandwidthUtilization + "," +
                    velocloudEdgeType + "," +
                    bwMps + "," +
                    deviceSavingsYearly + "," +
                    deviceSavingsPercentage + "," +
                    managementSavingsYearly + "," +
                    managementSavingsPercentage + "," +
                    wanUplinkSavingsYearly + "," +
                    wanUplinkSavingsPercentage;
        }
    }

    /**
     * Divides by 1024 and rounds to two places, so 2560 MB gives 2.5.
     */
    private static double mbToGb(double mb) {
        return Precision.round(mb / 1024, PRECISION);
    }

    public static void main(String[] args) throws Exception {
        // Runs the command standalone with a PSQL-backed config store and hands the raw arguments
        // to doWork.
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new AssessmentReport(new CommandState(configStore));
        command.doWork(args);
    }
}
