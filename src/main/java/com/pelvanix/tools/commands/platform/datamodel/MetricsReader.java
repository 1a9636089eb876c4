/*
 * Reads metric time series for a list of model keys over a time window and prints them as
 * pretty-printed JSON. init parses and checks the options and builds the TimeSeriesFilter and
 * MetricsHelper; execute relies on those fields. execute picks one of three sources: aggregate
 * tables through MetricStore callbacks, tsdb, or the metric tables. Each source returns the same
 * nested map of model key to metric name to points, which populateMetricResponse renders. The -agg
 * and -tsdb flags cannot be combined.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.koloboke.collect.set.hash.HashLongSet;
import com.pelvanix.collections.Koloboke;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.datacontracts.MetricPointUI;
import com.pelvanix.metricseval.MetricsHelper;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.protobufs.MetricInfo;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programlibrary.FunctionLibraryQueryParams;
import com.pelvanix.programlibrary.StoreProgramLibrary;
import com.pelvanix.programlibrary.TransformFunctionLibrary;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.metrics.MetricStore;
import com.pelvanix.storage.metrics.ValueCodec;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;
import com.pelvanix.tsdb.data.MultiSeriesInfo;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonBuilderFactory;
import javax.json.JsonObjectBuilder;

public final class MetricsReader extends AbstractCommand {
    /**
     * Fill value passed to the hbase and tsdb fetches for slots with no data; when rendering, any
     * point whose value equals it is counted under noDataPoints instead of being printed,
     * whichever source produced it.
     */
    private static final int DEFAULT_VALUE = -1;
    private final DataModel dataModel;
    /**
     * Kept in the order given on the command line; the metric-table and tsdb paths match results
     * to keys purely by this position.
     */
    private List<ModelKey> modelKeys = null;
    private int resolution = 300;
    private String[] metricNames;
    /**
     * Always replaced by the required -cid value in init; the agg path also uses it to rebuild the
     * model keys of returned points.
     */
    private int customerId = 1;
    private boolean readAgg = false;
    private MetricsHelper metricsHelper;
    /**
     * Start and end of the query window, shared by every fetch path.
     */
    private TimeSeriesFilter tsf;
    private boolean readTsdb;

    public MetricsReader(CommandState commandState) throws Exception {
        super(commandState);
        this.dataModel = commandState.getDataModel();
    }

    @Override
    protected final void populateOptions() {
        // init looks these options up by the short names shown in the help texts, such as "mk",
        // "met", "cid", "st", "et", "res", "agg" and "tsdb".
        options.addOption(new CommandOption(ShortLongOption.modelKeys, true, "Model Keys of entities. Usage: -mk <mk1,mk2,mk3>"));
        options.addOption(new CommandOption(ShortLongOption.metricNames, true, "Metric names for which the metric points are to be fetched, Usage: -met <metric1,metric2,metric3>"));
        options.addOption(new CommandOption(ShortLongOption.startTime, true, "This is optional parameter. Start time in milliseconds. " +
                "If this is not passed then it will set to 0. Usage: -st <start_time_in_milli_seconds>"));
        options.addOption(new CommandOption(ShortLongOption.endTime, true, "This is optional parameter. End time in milliseconds. " +
                "If this is not passed then it will set to current time.Usage: -et <end_time_in_milli_seconds>"));
        options.addOption(new CommandOption(ShortLongOption.resolution, true, "Resolution used for showing the metric points"));
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . " +
                "Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.agg, false, "Flag to indicate to read from aggregate tables " +
                "instead of metric table"));
        options.addOption(new CommandOption(ShortLongOption.tsdb, false, "Flag to indicate to read from tsdb instead of hbase."));
    }

    @Override
    protected final void init(String[] args) {
        final StringBuilder msg = new StringBuilder();
        // Every missing required option is collected first, so a single error lists all of them
        // and ends with the help text.
        final String[] requiredOptions = new String[]{"mk", "met", "cid"};
        for (String option : requiredOptions) {
            if (!cmd.hasOption(option)) {
                msg.append("Missing option: ").append("-").append(option).append("\n");
            }
        }
        if (NullOrEmpty.isFalse(msg.toString())) {
            msg.append(getHelp());
            throw new RuntimeException(msg.toString());
        }
        try {
            this.customerId = Integer.parseInt(this.cmd.getOptionValue("cid"));
            // The parsed keys are copied into a new list before being stored.
            this.modelKeys = new ArrayList<>(CommandUtils.getModelKeys(this.cmd.getOptionValue("mk")));


            // Without -et the window ends now; without -st it starts 86,400,000 ms (24 hours)
            // before the end, so -et 1000000000 alone gives a start of 913600000.
            long endTime = Clock.instance().getCurrentTimeMillis();
            long startTime = -1;
            if (cmd.hasOption("et")) {
                endTime = Long.parseLong(cmd.getOptionValue("et"));
            }
            if (cmd.hasOption("st")) {
                startTime = Long.parseLong(cmd.getOptionValue("st"));
            } else {
                startTime = endTime - (1000 * 60 * 60 * 24);
            }
            resolution = cmd.hasOption("res") ? Integer.parseInt(cmd.getOptionValue("res")) : 300;
            metricNames = cmd.getOptionValue("met").split(",");
            readAgg = cmd.hasOption("agg");
            readTsdb = cmd.hasOption("tsdb");
            // Throws IllegalArgumentException, which the catch below logs with the help text and
            // rewraps.
            Preconditions.checkArgument(!readAgg || !readTsdb, "Can't read from both tsdb and agg table at the same time.");
            this.tsf = new TimeSeriesFilter(startTime, endTime);
            FunctionLibraryQueryParams.initialize(commandState.getResourceManager(), commandState.getPool());
            this.metricsHelper = new MetricsHelper(dataModel, commandState.getMetricStore(), commandState.getConfigStore(), StoreProgramLibrary.schema);

            // Both checks run inside the try, so their failures are also logged with help and
            // wrapped together with the raw arguments.
            validateResolution();
            validateMetricNames();
        } catch (Exception e) {
            log(e.getMessage() + "\n" + getHelp());
            throw new RuntimeException(String.format("Options not supported: %s", Arrays.toString(args)), e);
        }
    }

    /**
     * The first check only asks whether the resolution is known anywhere: a rollup interval, an
     * agg interval or 300. The second asks whether the chosen source stores it. Agg needs an agg
     * interval. Tsdb accepts only 300. The metric tables accept 300 or a rollup interval. For
     * example, 3600 with -tsdb fails even when 3600 is a rollup interval.
     */
    private void validateResolution() {
        Set<Integer> allIntervals = new HashSet<>();
        allIntervals.addAll(this.dataModel.getRollupIntervals());
        allIntervals.addAll(this.dataModel.getAggIntervals());
        allIntervals.add(300); // default
        if (!allIntervals.contains(resolution)) {
            String msg1 = String.format("Resolution %s is not supported", resolution);
            log(msg1);
            throw new RuntimeException(msg1);
        }

        if (readAgg) {
            if (!this.dataModel.getAggIntervals().contains(resolution)) {
                throw new RuntimeException(String.format("Metric data for resolution %s is not stored in agg tables", resolution));
            }
        } else {
            if (this.resolution != 300) {
                if (readTsdb) {
                    throw new RuntimeException(String.format("Metric data for resolution %s is not stored in tsdb", resolution));
                }
                if (!this.dataModel.getRollupIntervals().contains(this.resolution)) {
                    throw new RuntimeException(String.format("Metric data for resolution %s is not stored in metrics tables", resolution));
                }
            }
        }
    }

    /**
     * Each metric must be known to the data model and supported by the object type of every given
     * key; the first mismatch throws, so one bad key rejects the whole run.
     */
    private void validateMetricNames() {
        for (String metricName : this.metricNames) {
            MetricInfo metricInfo = this.dataModel.getMetricInfo(metricName);
            if (metricInfo == null) {
                String msg = "Invalid metric name: " + metricName;
                throw new RuntimeException(msg);
            }
            Collection<ObjectType> typesForMetric = this.dataModel.getTypesForMetric(metricName);
            for (ModelKey mk : this.modelKeys) {
                ObjectType ot = ObjectType.valueOf(mk.getObjectType());
                if (!typesForMetric.contains(ot)) {
                    String msg = String.format("Metric name: %s not supported for object type: %s (mk: %s)", metricName, ot, mk);
                    throw new RuntimeException(msg);
                }
            }
        }
    }

    @Override
    public final void execute() {
        try {
            long start = System.currentTimeMillis();
            Map<ModelKey, Map<String, List<MetricPointUI>>> metricRespons;
            if (readAgg) {
                metricRespons = fetchFromAggTable(this.modelKeys, metricNames);
            } else if (readTsdb) {
                metricRespons = fetchFromTsdb(this.modelKeys, metricNames);
            } else {
                metricRespons = fetchFromMetricsTable(this.modelKeys, metricNames);
            }
            // The elapsed milliseconds cover only the fetch, not the JSON rendering.
            log("Time Taken: " + (System.currentTimeMillis() - start));
            log(populateMetricResponse(metricRespons));
        } catch (Exception e) {
            e.printStackTrace();
            log(e.getMessage());
        }
    }

    /**
     * Only runs of adjacent keys that share an object type are batched. Keys of types 1, 2, 1 give
     * three batches, each issuing one request per metric. Repeated object ids within a run
     * collapse in the long set.
     */
    private Map<ModelKey, Map<String, List<MetricPointUI>>> fetchFromAggTable(List<ModelKey> modelKeys, String[] metricNames) throws Exception {
        HashLongSet oids = Koloboke.Mutable.longSet();
        Map<ModelKey, Map<String, List<MetricPointUI>>> values = new HashMap();
        Integer prevOt = null;
        List<ListenableFuture<Void>> futures = new ArrayList<>();
        // Consecutive keys of the same object type are read with one request per metric
        for (ModelKey mk : modelKeys) {
            if (prevOt != null && prevOt != mk.getObjectType()) {
                futures.addAll(processAgg(metricNames, oids, values, prevOt));
                // The same id set is cleared and reused for the next object type's batch.
                oids.clear();
            }
            prevOt = mk.getObjectType();
            oids.add(mk.getObjectId());

        }
        futures.addAll(processAgg(metricNames, oids, values, prevOt));
        // Blocks until every request finishes; if any one fails, get throws and the failure
        // reaches the catch in execute.
        Futures.allAsList(futures).get();
        return values;
    }

    /**
     * Issues one processAggRows request per metric for the whole id set and returns their futures
     * without waiting. Each callback cell carries one timestamp and numOids ids. The decoder
     * yields their values in the same order, so the i-th getNext belongs to cell.oids[i]. Each
     * cell appends one point per id to that key's list for this metric.
     */
    private List<ListenableFuture<Void>> processAgg(
            String[] metricNames,
            HashLongSet oids,
            Map<ModelKey, Map<String, List<MetricPointUI>>> values,
            Integer ot
    ) throws Exception {
        List<ListenableFuture<Void>> futures = new ArrayList<>();
        for (String metricName : metricNames) {
            futures.add(commandState.getMetricStore().processAggRows(customerId, ot, oids, metricName, this.resolution, tsf, readAgg, cell -> {
                ValueCodec.Decoder valDecoder = cell.getValDecoder();
                for (int i = 0; i < cell.numOids; i++) {
                    // The key is rebuilt from the -cid option rather than from the customer id of
                    // the input key.
                    ModelKey currentModelKey = ModelKey.create(customerId, ot, cell.oids[i]);
                    Map<String, List<MetricPointUI>> metricValue = values.computeIfAbsent(currentModelKey, x -> new HashMap());
                    List<MetricPointUI> ui = metricValue.computeIfAbsent(metricName, x -> new ArrayList<>());
                    MetricPointUI point = new MetricPointUI(cell.ts, valDecoder.getNext());
                    ui.add(point);
                }
            }));
        }
        return futures;
    }

    /**
     * Issues one hbase request per metric for all keys. Each result is a list of series in the
     * same order as the config keys, so result[i][j] is metric i for key j. With metrics [cpu,
     * mem] and keys [k1, k2], result.get(1).get(0) is mem for k1. Each canonical point goes
     * through the library transform function to become a MetricPointUI.
     */
    private Map<ModelKey, Map<String, List<MetricPointUI>>> fetchFromMetricsTable(List<ModelKey> modelKeys, String[] metricNames) {
        List<ListenableFuture<List<List<MetricStore.MetricPoint>>>> futures = new ArrayList<>();
        // Unlike the agg path, each config key keeps the customer id of its own model key.
        List<ConfigKey> cks = modelKeys.stream().map(x -> new ConfigKey(x.getCustomerId(), x.getObjectType(), x.getObjectId())).collect(Collectors.toList());
        for (String metricName : metricNames) {
            futures.add(metricsHelper.fetchMultiSeriesFromHbase(cks, metricName, this.resolution, tsf, DEFAULT_VALUE));
        }

        Function function = TransformFunctionLibrary.convertCanonicalObjectToUiObject(MetricPointUI.class, customerId);
        Map<ModelKey, Map<String, List<MetricPointUI>>> values = new HashMap();
        try {
            // Waits for all metric requests together; any failure is logged and rethrown as a
            // RuntimeException.
            List<List<List<MetricStore.MetricPoint>>> result = Futures.allAsList(futures).get();
            int i = 0;
            for (String metric : metricNames) {
                int j = 0;
                for (ModelKey mk : modelKeys) {
                    List<MetricPointUI> series = result.get(i).get(j).stream()
                            .map((java.util.function.Function<MetricStore.MetricPoint, MetricPointUI>) function)
                            .collect(Collectors.toList());
                    values.computeIfAbsent(mk, x -> new HashMap<>()).put(metric, series);
                    j++;
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            log(e.getMessage());
            throw new RuntimeException(e);
        }
        return values;
    }

    /**
     * Fetches one MultiSeriesInfo per metric, one call after another. Each holds a single
     * timestamp array shared by all keys and a values matrix indexed [key position][timestamp
     * position]. With three timestamps, values[1][2] is the last point of the second key.
     */
    private Map<ModelKey, Map<String, List<MetricPointUI>>> fetchFromTsdb(List<ModelKey> modelKeys, String[] metricNames) {
        List<MultiSeriesInfo> result = new ArrayList<>();
        List<ConfigKey> cks = modelKeys.stream().map(x -> new ConfigKey(x.getCustomerId(), x.getObjectType(), x.getObjectId())).collect(Collectors.toList());
        for (String metricName : metricNames) {
            result.add(metricsHelper.fetchMultiSeriesFromTsdb(cks, metricName, this.resolution, tsf, DEFAULT_VALUE));
        }

        Map<ModelKey, Map<String, List<MetricPointUI>>> values = new HashMap();
        try {
            int i = 0;
            for (String metric : metricNames) {
                MultiSeriesInfo multiSeries = result.get(i);
                int j = 0;
                for (ModelKey mk : modelKeys) {
                    List<MetricPointUI> ui = new ArrayList<>();
                    // Every key gets exactly as many points as there are shared timestamps,
                    // including slots filled with DEFAULT_VALUE.
                    for (int k = 0; k < multiSeries.getTimestamps().length; k++) {
                        ui.add(new MetricPointUI(multiSeries.getTimestamps()[k], multiSeries.getValues()[j][k]));
                    }
                    values.computeIfAbsent(mk, x -> new HashMap<>()).put(metric, ui);
                    j++;
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            log(e.getMessage());
            throw new RuntimeException(e);
        }
        return values;
    }

    /**
     * Builds {"resultList":[{"modelKey":...,
     * "metricsMap":{"<metric>.<resolution>":[{"timestamp","value"}, ...]}}]}. Keys and metrics
     * appear in HashMap iteration order, not input order.
     */
    private String populateMetricResponse(Map<ModelKey, Map<String, List<MetricPointUI>>> points) {

        JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
        Map<String, Object> jsonConfig = new HashMap();
        jsonConfig.put(javax.json.stream.JsonGenerator.PRETTY_PRINTING, Boolean.TRUE);
        JsonBuilderFactory jsonFactory = Json.createBuilderFactory(jsonConfig);
        JsonArrayBuilder resultList = jsonFactory.createArrayBuilder();

        for (ModelKey mk : points.keySet()) {
            JsonObjectBuilder mkJson = Json.createObjectBuilder();
            mkJson.add("modelKey", mk.getKey());
            JsonObjectBuilder metricsMap = jsonFactory.createObjectBuilder();

            for (String metric : points.get(mk).keySet()) {
                JsonArrayBuilder metricPoints = jsonFactory.createArrayBuilder();

                int noDataPoints = 0;
                for (MetricPointUI metricPointUI : points.get(mk).get(metric)) {
                    // Fill-value points are skipped but counted. Five points with two at -1 yield
                    // three point objects followed by one {"noDataPoints":2} entry, and that entry
                    // is added only when the count is above zero.
                    if (DEFAULT_VALUE == metricPointUI.value) {
                        noDataPoints++;
                        continue;
                    }
                    JsonObjectBuilder metricPoint = jsonFactory.createObjectBuilder();
                    metricPoint.add("timestamp", metricPointUI.timeInstant);
                    metricPoint.add("value", metricPointUI.value);
                    metricPoints.add(metricPoint);
                }
                if (noDataPoints > 0) {
                    metricPoints.add(jsonFactory.createObjectBuilder().add("noDataPoints", noDataPoints));
                }

                // The resolution is appended to each metric name, for example "cpu.300", so the
                // output shows which granularity was read.
                metricsMap.add(metric + '.' + this.resolution, metricPoints);
            }
            mkJson.add("metricsMap", metricsMap);
            resultList.add(mkJson);
        }
        jsonBuilder.add("resultList", resultList);

        StringWriter sw = new StringWriter();
        // The pretty-printing config is given to the writer factory as well, so the written text
        // is indented.
        Json.createWriterFactory(jsonConfig).createWriter(sw).write(jsonBuilder.build());
        return sw.toString();
    }

    @Override
    public Command getCommand() {
        // Identifies this command to the command framework.
        return Command.metrics;
    }

    public static void main(String[] args) throws Exception {
        // Builds the command state on a PSQL-backed config store and hands the raw arguments to
        // doWork.
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

        ICommand command = new MetricsReader(new CommandState(configStore));
        command.doWork(args);
    }
}
