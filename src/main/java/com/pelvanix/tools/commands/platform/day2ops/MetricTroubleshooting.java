/*
 * Reads a mapping file of entity/metric pairs, treats the first pair as the primary metric and
 * every later pair as a candidate, and looks for candidates that move together with the primary.
 * populateOptions registers the flags, and init parses them into the fields. execute and
 * getCorrelationParam read those fields, so init must run before them. execute fetches change
 * points for every pair and runs the series correlation through MetricTroubleshootingUtil. It then
 * logs each pair's change points and, per candidate, a change-point correlation score and the
 * primary change points that have nearby candidate change points.
 */
package com.pelvanix.tools.commands.platform.day2ops;

import com.google.common.collect.SetMultimap;
import com.pelvanix.common.Clock;
import com.pelvanix.common.TimeTracker;
import com.pelvanix.day2ops.analytics.metrics.MetricTroubleshootingUtil;
import com.pelvanix.day2ops.analytics.timeseries.ChangepointCorrelation;
import com.pelvanix.day2ops.analytics.timeseries.CorrelationParam;
import com.pelvanix.day2ops.analytics.timeseries.TSCorrelationService;
import com.pelvanix.programlibrary.FunctionLibraryQueryParams;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.tuple.Pair;

public class MetricTroubleshooting extends AbstractCommand {
    /**
     * 300, in seconds: execute multiplies resolution by 1000 to give ChangepointCorrelation a
     * width in milliseconds.
     */
    private static final int DEFAULT_RESOLUTION = 5 * 60;
    private static final int DEFAULT_RADIUS = 3;
    private static final int DEFAULT_XCORR_START_SPAN = 4;
    private static final double DEFAULT_XCORR_THRESHOLD = 0.6;
    private static final double DEFAULT_DTW_THRESHOLD = 0.33;
    private static final int DEFAULT_CP_WIN_SIZE = 6;
    private static final String DEFAULT_SORTING_CRITERIA = "xcorr";
    private static final double DEFAULT_MEAN_THRESHOLD = 0.3;
    private static final double DEFAULT_TOP_CPS = 10.0;
    private static final int DEFAULT_CP_SEARCH_RADIUS = 2;
    private static final double DEFAULT_ALPHA_LEVEL = 0.03;

    private int resolution;
    private int dtwRadius;
    private int xcorrStartSpan;
    /**
     * Order matters: index 0 becomes the primary pair and indexes 1 onward the candidates.
     * Duplicates are kept as they appear in the file.
     */
    private List<Pair<String, String> /*<Entity MK, Metric Name>*/> mkMetricPairs = new ArrayList<>();
    private long startTime;
    private long endTime;
    private double dtwThreshold;
    private double xcorrThreshold;
    private double topCPs;
    private double meanThreshold;
    private int cpWin;
    private int changePointSearchRadius;
    private boolean debug = false;
    private double alphaLevel;

    public MetricTroubleshooting(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.metMapPath, true,
                "File path pointing to the file that contains mapping of entity mk and metric name. Usage: -metMap  /tmp/metric-mapping"));
        options.addOption(new CommandOption(ShortLongOption.startTime, true,
                "This is optional parameter. Start time in milliseconds. If this is not passed then it will set to 0. Usage: -st <start_time_in_milli_seconds>"));
        options.addOption(new CommandOption(ShortLongOption.endTime, true,
                "This is optional parameter. End time in milliseconds. If this is not passed then it will set to current time.Usage: -et <end_time_in_milli_seconds>"));
        options.addOption(new CommandOption(ShortLongOption.dtwRadius, true,
                "Optional parameter. FastDTW Search radius. Usage: -dtwRad 5"));
        options.addOption(new CommandOption(ShortLongOption.resolution, true,
                "Resolution used for showing the metric points"));
        options.addOption(new CommandOption(ShortLongOption.xcorrStartSpan, true,
                "Optional parameter. Start span for Time lagged cross correlation. Usage: -xcss 8"));
        options.addOption(new CommandOption(ShortLongOption.xcorrThreshold, true,
                "Optional parameter. Time lagged cross correlation threshold. Usage: -xcth 0.8"));
        options.addOption(new CommandOption(ShortLongOption.dtwThreshold, true,
                "Optional parameter. DTW Distance threshold. Usage: -dtwth 0.3"));
        options.addOption(new CommandOption(ShortLongOption.topCPs, true,
                "Optional parameter. Top change points to be considered for primary entity. Usage: -topcp 5"));
        options.addOption(new CommandOption(ShortLongOption.meanThreshold, true,
                "Optional parameter. DTW Distance threshold. Usage: -mth 0.3"));
        options.addOption(new CommandOption(ShortLongOption.alphaLevel, true,
                "Optional parameter. Alpha Level for U/T Test. Usage: -alvl 0.02"));
        options.addOption(new CommandOption(ShortLongOption.cpWin, true,
                "Optional parameter. Change point pre/post window size. Usage: -cpw 10"));
        options.addOption(new CommandOption(ShortLongOption.cpRad, true,
                "Optional parameter. Change Point Correlation Search Radius. Usage: -cpRad 3"));
        options.addOption(new CommandOption(ShortLongOption.debug, false,
                "Optional parameter. Enable debug level logging. Usage: -debug"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        // metMap is the only required flag; without it the command fails with the help text as the
        // exception message.
        if (!cmd.hasOption("metMap")) {
            throw new RuntimeException(getHelp());
        }

        String metricMappingFilePath = cmd.getOptionValue("metMap");
        // Clearing first means a second init call replaces the pairs instead of appending to them.
        mkMetricPairs.clear();
        updateMetricMapping(metricMappingFilePath);
        log("mkMetricPairs: " + mkMetricPairs);

        long currentTime = Clock.instance().getCurrentTimeMillis();
        // endTime is resolved before startTime because the default start is derived from it; a
        // non-numeric value throws NumberFormatException.
        this.endTime = cmd.hasOption("et") ? Long.parseLong(cmd.getOptionValue("et")) : currentTime;  // defaults to current time
        // Worked default: with end = 100,000,000 ms, start = 100,000,000 - 86,400,000 + 1,200,000
        // = 14,800,000 ms. Start and end are not checked against each other.
        this.startTime = cmd.hasOption("st") ? Long.parseLong(cmd.getOptionValue("st")) : this.endTime - (DateUtils.MILLIS_PER_DAY) + (20 * DateUtils.MILLIS_PER_MINUTE);  // defaults to 24 hours minus 20 minutes before end time
        if (cmd.hasOption("dtwRad")) {
            this.dtwRadius = Integer.parseInt(cmd.getOptionValue("dtwRad"));
        } else {
            this.dtwRadius = DEFAULT_RADIUS;    // default for dtw radius
        }
        if (cmd.hasOption("res")) {
            this.resolution = Integer.parseInt(cmd.getOptionValue("res"));
        } else {
            this.resolution = DEFAULT_RESOLUTION;     // default for resolution
        }
        if (cmd.hasOption("xcss")) {
            xcorrStartSpan = Integer.parseInt(cmd.getOptionValue("xcss"));
        } else {
            xcorrStartSpan = DEFAULT_XCORR_START_SPAN;
        }
        if (cmd.hasOption("dtwth")) {
            dtwThreshold = Double.parseDouble(cmd.getOptionValue("dtwth"));
        } else {
            dtwThreshold = DEFAULT_DTW_THRESHOLD;
        }
        if (cmd.hasOption("xcth")) {
            xcorrThreshold = Double.parseDouble(cmd.getOptionValue("xcth"));
        } else {
            xcorrThreshold = DEFAULT_XCORR_THRESHOLD;
        }
        if(cmd.hasOption("cpw")){
            cpWin = Integer.parseInt(cmd.getOptionValue("cpw"));
        }else{
            cpWin = DEFAULT_CP_WIN_SIZE;
        }
        if(cmd.hasOption("topcp")){
            topCPs = Double.parseDouble(cmd.getOptionValue("topcp"));
        }else{
            topCPs = DEFAULT_TOP_CPS;
        }

        if(cmd.hasOption("mth")){
            meanThreshold = Double.parseDouble(cmd.getOptionValue("mth"));
        }else{
            meanThreshold = DEFAULT_MEAN_THRESHOLD;
        }

        if (cmd.hasOption("cpRad")) {
            changePointSearchRadius = Integer.parseInt(cmd.getOptionValue("cpRad"));
        } else {
            changePointSearchRadius = DEFAULT_CP_SEARCH_RADIUS;
        }
        if (cmd.hasOption("alvl")) {
            alphaLevel = Double.parseDouble(cmd.getOptionValue("alvl"));
        } else {
            alphaLevel = DEFAULT_ALPHA_LEVEL;
        }


        // Debug is on only when the flag is present; it takes no value.
        debug = cmd.hasOption("debug");

        log("startTime:" + startTime + ", endTime:" + endTime + ", resolution:" + resolution);

        // initialize query parameters
        FunctionLibraryQueryParams.initialize(commandState.getResourceManager(), commandState.getPool());
    }

    /**
     * Each line is split on a single space, so "abc cpu" yields Pair(abc, cpu). Tokens after the
     * second are ignored. Two adjacent spaces make the metric name the empty token between them. A
     * line with no space, including a blank line, throws ArrayIndexOutOfBoundsException, and the
     * file is closed by try-with-resources either way.
     */
    private void updateMetricMapping(String metricMappingFilePath) throws Exception {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(metricMappingFilePath))));
        ) {
            String s;

            while ((s = br.readLine()) != null) {
                String[] parts = s.split(" ");
                String entityMkStr = parts[0];
                String metricName = parts[1];
                mkMetricPairs.add(Pair.of(entityMkStr, metricName));
            }
        }
    }

    @Override
    protected void execute() throws Exception {
        CorrelationParam correlationParam = getCorrelationParam();

        log("correlationParam " + correlationParam);

        // The util gets this command's log method as a callback, so its progress output goes to
        // the same log as the command's.
        MetricTroubleshootingUtil metricTroubleshootingUtil = new MetricTroubleshootingUtil(commandState.getResourceManager(), commandState.getPool(), correlationParam, this::log);
        // An empty mapping file makes get(0) throw IndexOutOfBoundsException here.
        Pair<String, String> primaryMkMetricPair = Pair.of(
                mkMetricPairs.get(0).getKey(),
                mkMetricPairs.get(0).getValue());

        // Change points are fetched for all pairs, the primary included. The map is keyed by pair,
        // and later lookups rely on Pair equality with the entries of mkMetricPairs.
        Map<Pair<String, String>, List<Long>> changePointData =
                metricTroubleshootingUtil.getChangePointData(mkMetricPairs, startTime, endTime, resolution);

        List<Pair<String, String>> candidateMetricPairList = new ArrayList<>();
        // Starting at 1 skips the primary, so a file with one line gives an empty candidate list
        // and no correlation output.
        for (int i = 1; i < mkMetricPairs.size(); i++) {
            candidateMetricPairList.add(mkMetricPairs.get(i));
        }

        TimeTracker timeTracker = new TimeTracker();
        // These series correlation scores are only logged; the change-point section below does not
        // use them.
        Map<Pair<String, String>, TSCorrelationService.CorrelationScore> correlatedMetrics = metricTroubleshootingUtil
                .correlateMetrics(primaryMkMetricPair,
                        candidateMetricPairList,
                        startTime, endTime, resolution, timeTracker);

        log("correlatedMetrics:" + correlatedMetrics + "\n");
        // Default width is 300 * 1000 = 300,000 ms. The product is int arithmetic, so a resolution
        // above 2,147,483 seconds overflows.
        ChangepointCorrelation cpCorrelation = new ChangepointCorrelation(changePointSearchRadius, resolution * 1000);

        // Display and Compare all change points.
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // Change-point timestamps are epoch milliseconds and are rendered as day/month/year in the
        // zone Java resolves for the short ID "IST".
        format.setTimeZone(TimeZone.getTimeZone("IST"));
        // Pairs whose change-point list is null or empty are skipped silently.
        for (Pair<String, String> metric : changePointData.keySet()) {
            List<Long> cps = changePointData.get(metric);
            if (cps != null && cps.size() > 0) {
                log("Change Points for metric:" + metric + "\n");
                for (Long cp : cps) {
                    Date nbrDate = new Date(cp);
                    log("\t" + format.format(nbrDate) + "\n");
                }
            }
        }

        // Compute Change Point Correlation with primary list.
        log("Change Point Correlation \n");
        log("----------------------------\n");
        // Without primary change points the whole correlation section prints only its header.
        List<Long> primaryCPs = changePointData.get(primaryMkMetricPair);
        if(primaryCPs!=null && primaryCPs.size()>0){
            // Candidates are visited in file order, and each one is compared only with the
            // primary, never with other candidates.
            for(Pair<String, String> candidate : candidateMetricPairList){
                List<Long> candidateCPs = changePointData.get(candidate);
                if(candidateCPs!=null && candidateCPs.size()>0){
                    log("----------------------------\n");
                    // The score comes from ChangepointCorrelation using the search radius and
                    // width set above.
                    double corrValue = cpCorrelation.correlateChangePoints(primaryCPs, candidateCPs);
                    log("Correlation Score for "+candidate+":"+corrValue+"\n");
                    // Keys are primary change points and values are the candidate change points
                    // grouped under them, as the logging below shows. A multimap lets one primary
                    // point match several candidate points.
                    SetMultimap<Long, Long> commonPoints = cpCorrelation.commonPoints(primaryCPs, candidateCPs);
                    for(Long key : commonPoints.keySet()){
                        Date primDate = new Date(key);
                        log(primaryMkMetricPair +"'s change point at :"+format.format(primDate));
                        log(" is close to : "+candidate +"'s change point at: ");
                        for(Long nbr : commonPoints.get(key)){
                            Date nbrDate = new Date(nbr);
                            log(format.format(nbrDate)+"; ");
                        }
                    }
                    log("----------------------------\n");
                }

            }
        }
    }

    /**
     * Every builder value except the sort key comes from the fields set in init. The sort key is
     * always "xcorr", since no flag overrides it.
     */
    private CorrelationParam getCorrelationParam() {
        return CorrelationParam.CorrelationParamBuilder.newBuilder()
                .withResolution(resolution)
                .withXcorrStartSpan(xcorrStartSpan)
                .withThresholdDTWDistance(dtwThreshold)
                .withThresholdXcorrCoefficient(xcorrThreshold)
                .withCpWin(cpWin)
                .withMeanThreshold(meanThreshold)
                .withAlphaLevel(alphaLevel)
                .withChangePointSearchRadius(changePointSearchRadius)
                .withDebug(debug)
                .withDtwRadius(dtwRadius)
                .withSortBy(DEFAULT_SORTING_CRITERIA)
                .build();
    }


    @Override
    public Command getCommand() {
        // The enum constant tells the command framework which command this class implements.
        return Command.metric_troubleshoot;
    }

    public static void main(String[] args) throws Exception {
        // The standalone entry point builds its command state on the PSQL config store and passes
        // the raw arguments to doWork.
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new MetricTroubleshooting(new CommandState(configStore));
        command.doWork(args);
    }
}
