/*
 * Copies six internal usage metrics, over a 30-day window, from each custom metric entity that
 * refers to a customer's NI tenant system onto the tenant system itself. For each point in time it
 * keeps the largest value across those entities. init loads the customer ids and opens an HBase
 * metric writer. execute then walks customers and resolutions, calling createRequest to fill the
 * shared request fields before a fetch method reads them. Every fetch returns a map from model key
 * to metric name to points, which populateMetricResponse logs as JSON before the merged points are
 * written and the writer is flushed once per customer and resolution.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.google.common.base.Function;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.koloboke.collect.set.hash.HashLongSet;
import com.pelvanix.collections.Koloboke;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.IPolicyManager;
import com.pelvanix.common.utils.MetricResolution;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.datacontracts.MetricPointUI;
import com.pelvanix.metricseval.MetricsHelper;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.MetricRegistry;
import com.pelvanix.model.protobufs.MetricName;
import com.pelvanix.model.utils.ModelUtils;
import com.pelvanix.model.vrni.system.NITenantSystem;
import com.pelvanix.programlibrary.FunctionLibraryQueryParams;
import com.pelvanix.programlibrary.StoreProgramLibrary;
import com.pelvanix.programlibrary.TransformFunctionLibrary;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.query.runner.DocIds;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.common.TimeSeriesFilter;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.storage.metrics.MetricStore;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.metrics.ValueCodec;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;
import com.pelvanix.tsdb.data.MultiSeriesInfo;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonBuilderFactory;
import javax.json.JsonObjectBuilder;
import javax.json.stream.JsonGenerator;

public class MigrateMetrics extends AbstractCommand {
    private final DataModel dataModel;
    private List<ModelKey> modelKeys = null;
    private String[] metricNames;
    /**
     * Passed through to processAggRows and selects the aggregate fetch in execute; createRequest
     * resets it to false on every call.
     */
    private boolean readAgg = false;
    private MetricsHelper metricsHelper;
    private TimeSeriesFilter tsf;
    /**
     * Only assigned here, so as the class stands execute never takes its TSDB branch.
     */
    private boolean readTsdb = false;
    private String query;
    /**
     * Model keys as strings, held in a set so an entity the search returns twice is fetched only
     * once.
     */
    private Set<String> mks;
    List<String> metricNamesToRegister;
    String[] customerIds;

    /**
     * Fill value the fetch helpers use for missing points; populateMetricResponse counts points
     * equal to it as no-data instead of printing them.
     */
    private static final int DEFAULT_VALUE = 0;
    IPolicyManager policyManager;
    /**
     * Opened once in init and shared by every write and flush in execute, so init must run before
     * execute.
     */
    MetricStore.Writer writer;

    public MigrateMetrics(CommandState commandState) throws Exception {
        super(commandState);
        this.dataModel = commandState.getDataModel();
    }

    @Override
    protected final void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.endTime, true,
                "This is optional parameter. End time in milliseconds. If this is not passed then it will set to current time." +
                        "Usage: -et <end_time_in_milli_seconds>"));
    }

    @Override
    protected final void init(String[] args) throws Exception {
        // The six metric names that are both read from the referring entities and written to the
        // tenant system.
        metricNamesToRegister = Arrays.asList(
                MetricRegistry.toStr(MetricName.vRNI_internal_tenants_usage_sockets_vmware_rate_average_number),
                MetricRegistry.toStr(MetricName.vRNI_internal_tenants_usage_vmc_sockets_vmware_rate_average_number),
                MetricRegistry.toStr(MetricName.vRNI_internal_tenants_usage_cpus_aws_instances_rate_average_number),
                MetricRegistry.toStr(MetricName.vRNI_internal_tenants_usage_physical_endpoint_rate_average_number),
                MetricRegistry.toStr(MetricName.vRNI_internal_tenants_usage_vcpus_azure_rate_average_number),
                MetricRegistry.toStr(MetricName.vRNI_internal_tenants_VeloCloud_Edges_rate_average_number));
        String customers = null;

        try {
            // Blocks on the customer listing and joins the ids into one comma-separated string,
            // which is split back into customerIds below.
            customers = StreamSupport.stream(commandState.getConfigStore().getCustomerStore().listCustomers().get().spliterator(), false)
                    .map(x -> x.toString())
                    .collect(Collectors.joining(","));
        } catch (InterruptedException e) {
            // Restores the interrupt flag before rethrowing, so code further up can still see that
            // the thread was interrupted.
            Thread.currentThread().interrupt();
            throw e;
        } catch (ExecutionException e) {
            throw e;
        }
        log("Customer Ids= " + customers);
        customerIds = customers.split(",");

        policyManager = PolicyManager.loadFromSystemProperties(ConfigStoreFactory.StoreType.PSQL);
        // Metrics are read through commandState's metric store but written through this separately
        // created HBase store.
        MetricStore tsdbMetricStore = MetricStoreFactory.getInstance().getOrCreateStore(MetricStoreFactory.StoreType.HBASE, policyManager);
        writer = tsdbMetricStore.writer(this.getClass().getSimpleName());
    }

    /**
     * Fills the shared fields modelKeys, metricNames, tsf and metricsHelper that the fetch methods
     * read, so it has to run before each fetch. On a failed search it clears modelKeys, logs and
     * returns without touching the other fields.
     */
    private void createRequest(int cid, ModelKey modelk, long currentTime, int res) {


        StringBuilder msg = new StringBuilder();
        if (NullOrEmpty.isFalse(msg.toString())) {
            msg.append(getHelp());
            throw new RuntimeException(msg.toString());
        }

        try {
            mks = Sets.newHashSet();
            try {
                // Selects custom metric entities whose referred entity is the given tenant system
                // key, with the key quoted inside the query text.
                query = "Custom Metric where referredEntity.modelKey in ('" + modelk.toString() + "')";
                SearchUtils.QueryResult queryResult = commandState.getSearchUtils().runSearch(cid, query).get();
                log("Count: " + queryResult.totalHits);
                DocIds elements = queryResult.getDocIds();

                if (!DocIds.isNullOrEmpty(elements)) {
                    // Turns each search hit (customer, object type, object id) into a model key
                    // string; returning true keeps the iteration going.
                    elements.mkIter((idx, lambdaCid, objectType, objectId) -> {
                        mks.add(ModelKey.createKey(lambdaCid, objectType, objectId));
                        return true;
                    });
                }
            } catch (Exception e) {
                modelKeys = null;
                log("Please provide valid query: " + query);
                return;
            }

            modelKeys = new ArrayList<>();
            for (String mk : mks) {
                System.out.println("MK = " + mk);
                modelKeys.add(ModelKey.create(mk));
            }

            // The -et option overrides the end time; without it the end time is the current time
            // that execute passed in.
            long endTime = cmd.hasOption("et") ? Long.parseLong(cmd.getOptionValue("et")) : currentTime;
            // The window covers 30 days: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms. The 30L
            // makes this long arithmetic, because in int it would overflow past 2,147,483,647.
            long startTime = endTime - 30L * 24 * 60 * 60 * 1000;

            readAgg = false;
            // Every request asks for the same six metrics, whatever the customer or resolution.
            metricNames = metricNamesToRegister.toArray(new String[0]);
            tsf = new TimeSeriesFilter(startTime, endTime);
            FunctionLibraryQueryParams.initialize(commandState.getResourceManager(), commandState.getPool());
            metricsHelper = new MetricsHelper(dataModel, commandState.getMetricStore(), commandState.getConfigStore(), StoreProgramLibrary.schema);
        } catch (Exception e) {
            // Any other failure here is logged with the help text and not rethrown, so execute
            // still goes on to fetch with whatever the fields hold.
            log(e.getMessage() + "\n" + getHelp());
        }
    }

    @Override
    public final void execute() throws Exception {
        // Each customer is handled independently. Ids 0 and 1 are skipped.
        for (String cidStr : customerIds) {
            int cid = Integer.parseInt(cidStr.trim());
            if (cid == 1 || cid == 0)
                continue;
            for (MetricResolution.Interval resolution : MetricResolution.Interval.values()) {
                // Only resolutions other than one hour, one day and four days are migrated; each
                // kept resolution gets its own search, fetch and write pass.
                if (resolution == MetricResolution.Interval.ONE_HOUR || resolution == MetricResolution.Interval.ONE_DAY || resolution == MetricResolution.Interval.FOUR_DAYS)
                    continue;
                long currentTime = Clock.instance().getCurrentTimeMillis();
                Optional<NITenantSystem> niTenantSystem = ModelUtils.getTenantSystem(cid, currentTime, commandState.getConfigStore());
                if (!niTenantSystem.isPresent()) {
                    log("NI tenant system not found ==" + cid);
                    // break rather than continue: with no tenant system for this customer, the
                    // remaining resolutions are skipped too and the loop moves to the next
                    // customer.
                    break;
                }

                ModelKey mk = niTenantSystem.get().getModelKey();
                // Must run before the fetch, since the fetch methods read modelKeys, metricNames,
                // tsf and metricsHelper from the fields it sets.
                createRequest(cid, mk, currentTime, resolution.seconds);
                try {
                    long start = System.currentTimeMillis();
                    Map<ModelKey, Map<String, List<MetricPointUI>>> metricResponse;
                    // createRequest has just set readAgg to false and readTsdb is never set, so
                    // the metrics-table fetch is the branch used.
                    if (readAgg) {
                        metricResponse = fetchFromAggTable(modelKeys, metricNames, cid, resolution.seconds);
                    } else if (readTsdb) {
                        metricResponse = fetchFromTsdb(modelKeys, metricNames, resolution.seconds);
                    } else {
                        metricResponse = fetchFromMetricsTable(modelKeys, metricNames, cid, resolution.seconds);
                    }

                    log("Time Taken: " + (System.currentTimeMillis() - start));
                    log(populateMetricResponse(metricResponse, resolution.seconds));
                    // Regroups the per-entity results by metric name, so each metric holds one
                    // point list per referring entity.
                    Map<String, List<List<MetricPointUI>>> combinedMetricPoints = new HashMap<>();
                    for (Map.Entry<ModelKey, Map<String, List<MetricPointUI>>> entry : metricResponse.entrySet()) {
                        for (Map.Entry<String, List<MetricPointUI>> metricEntry : entry.getValue().entrySet()) {
                            if (!combinedMetricPoints.containsKey(metricEntry.getKey())) {
                                combinedMetricPoints.put(metricEntry.getKey(), new ArrayList<>());
                            }
                            List<List<MetricPointUI>> all = combinedMetricPoints.get(metricEntry.getKey());
                            all.add(metricEntry.getValue());
                            log("Metric name: " + metricEntry.getKey());
                            combinedMetricPoints.remove(metricEntry.getKey());
                            combinedMetricPoints.put(metricEntry.getKey(), all);
                        }
                    }

                    Map<String, List<MetricPointUI>> finalEntry = new HashMap<>();

                    // Merges each metric's lists index by index, so all lists are assumed to share
                    // timestamps by position. The first list sets the length and timestamps, so no
                    // later list may be longer than it.
                    for (Map.Entry<String, List<List<MetricPointUI>>> entry : combinedMetricPoints.entrySet()) {
                        long[] points = new long[entry.getValue().get(0).size()];
                        long[] ts = new long[entry.getValue().get(0).size()];
                        for (int i = 0; i < entry.getValue().get(0).size(); i++) {
                            points[i] = 0;
                            ts[i] = entry.getValue().get(0).get(i).timeInstant;
                        }
                        for (List<MetricPointUI> metricPointUIS : entry.getValue()) {
                            for (int i = 0; i < metricPointUIS.size(); i++) {
                                // Pointwise maximum starting from 0. For example, lists [3,0,5]
                                // and [1,4,2] merge to [3,4,5]; negative values come out as 0.
                                points[i] = Math.max(points[i], metricPointUIS.get(i).value);
                            }
                        }
                        List<MetricPointUI> finalPoints = new ArrayList<>();
                        for (int i = 0; i < entry.getValue().get(0).size(); i++) {
                            finalPoints.add(new MetricPointUI(ts[i], points[i]));
                        }
                        finalEntry.put(entry.getKey(), finalPoints);
                    }

                    log("Size of final entry: " + finalEntry.size());

                    for (Map.Entry<String, List<MetricPointUI>> metricEntry : finalEntry.entrySet()) {
                        log("Size of final entry list: " + metricEntry.getValue().size());
                        for (MetricPointUI metricPointUI : metricEntry.getValue()) {
                            // Each merged point is written under the tenant system's object, not
                            // under any of the entities it was read from.
                            sendBillingMetricPoints(cid ,metricEntry.getKey(), niTenantSystem.get(), metricPointUI.timeInstant, metricPointUI.value, resolution.seconds);
                        }
                    }

                    try {
                        // One flush per customer and resolution; a flush failure is only logged,
                        // and the loop goes on.
                        writer.flush();
                    } catch (Exception e) {
                        log("Unable to flush tsdb writer" + e.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    log(e.getMessage());
                }
            }
        }
    }

    /**
     * Writes one point under the customer id and the tenant system's object type and id, keyed by
     * the metric's numeric registry id. Failures are caught and logged per point, so one bad point
     * does not stop the rest.
     */
    private void sendBillingMetricPoints(int customerId, String name, NITenantSystem niTenantSystem, long alignedTime, long value, int res) {

        try {
            MetricStore.MetricPoint metricPoint = new MetricStore.MetricPoint(alignedTime, value, res);
            int objectType = niTenantSystem.getModelKey().getObjectType();
            long objectId = niTenantSystem.getModelKey().getObjectId();
            log("ID: " + MetricRegistry.getNumericId(name) + "Writing metric " + name + " value: " + metricPoint.value + " ts: " + metricPoint.timeInstant + "  NiTenatMK: " + niTenantSystem.getModelKey().toString());
            writer.addMetric(customerId, objectType, objectId, MetricRegistry.getNumericId(name), metricPoint.timeInstant, metricPoint.resolutionSecs, metricPoint.value, true, false);
        } catch (Exception e) {
            log("Unable to write metric {} value to tsdb " + name);
            e.printStackTrace();
        }
    }

    /**
     * Batches object ids by runs of equal object type, because processAgg reads rows for a single
     * type at a time. Keys of one type that are not next to each other form separate batches. It
     * blocks until every batch's futures complete.
     */
    private Map<ModelKey, Map<String, List<MetricPointUI>>> fetchFromAggTable(List<ModelKey> modelKeys,
                                                                              String[] metricNames,
                                                                              int customerId,
                                                                              int resolution) throws Exception {
        HashLongSet oids = Koloboke.Mutable.longSet();
        Map<ModelKey, Map<String, List<MetricPointUI>>> values = new HashMap<>();
        Integer prevOt = null;
        List<ListenableFuture<Void>> futures = new ArrayList<>();
        for (ModelKey mk : modelKeys) {
            // When the object type changes, the run collected so far is sent off and the id set is
            // cleared for the next run.
            if (prevOt != null && prevOt != mk.getObjectType()) {
                futures.addAll(processAgg(metricNames, oids, values, prevOt, customerId, resolution));
                oids.clear();
            }
            prevOt = mk.getObjectType();
            oids.add(mk.getObjectId());
        }

        // Sends the final run, which the loop never reaches through a type change.
        futures.addAll(processAgg(metricNames, oids, values, prevOt, customerId, resolution));
        Futures.allAsList(futures).get();
        return values;
    }

    /**
     * Starts one aggregate-row read per metric for the given object type and ids. Its callbacks
     * add decoded points into the shared values map under the matching model key and metric.
     */
    private List<ListenableFuture<Void>> processAgg(String[] metricNames,
                                                    HashLongSet oids,
                                                    Map<ModelKey, Map<String, List<MetricPointUI>>> values,
                                                    Integer ot,
                                                    int customerId,
                                                    int resolution) throws Exception {
        List<ListenableFuture<Void>> futures = new ArrayList<>();
        for (String metricName : metricNames) {
            futures.add(commandState.getMetricStore().
                    processAggRows(customerId, ot, oids, metricName, resolution, tsf, readAgg,
                            cell -> {
                                ValueCodec.Decoder valDecoder = cell.getValDecoder();
                                // Values are decoded in oid order, so the i-th decoded value
                                // belongs to cell.oids[i] at the cell's timestamp.
                                for (int i = 0; i < cell.numOids; i++) {
                                    ModelKey currentModelKey = ModelKey.create(customerId, ot, cell.oids[i]);
                                    Map<String, List<MetricPointUI>> metricValue = values.computeIfAbsent(currentModelKey, x -> new HashMap<>());
                                    List<MetricPointUI> ui = metricValue.computeIfAbsent(metricName, x -> new ArrayList<>());
                                    MetricPointUI point = new MetricPointUI(cell.ts, valDecoder.getNext());
                                    ui.add(point);
                                }
                            }));
        }
        return futures;
    }

    /**
     * Starts one HBase multi-series read per metric across all keys, waits for all of them, and
     * converts each point to its UI form with the customer's transform function.
     */
    private Map<ModelKey, Map<String, List<MetricPointUI>>> fetchFromMetricsTable(List<ModelKey> modelKeys, String[] metricNames, int customerId, int resolution) {
        List<ListenableFuture<List<List<MetricStore.MetricPoint>>>> futures = new ArrayList<>();
        List<ConfigKey> cks = modelKeys.stream().map(x -> new ConfigKey(x.getCustomerId(), x.getObjectType(), x.getObjectId())).collect(Collectors.toList());
        for (String metricName : metricNames) {
            futures.add(metricsHelper.fetchMultiSeriesFromHbase(cks, metricName, resolution, tsf, DEFAULT_VALUE));
        }
        Function function = TransformFunctionLibrary.convertCanonicalObjectToUiObject(MetricPointUI.class, customerId);
        Map<ModelKey, Map<String, List<MetricPointUI>>> values = new HashMap<>();
        try {
            // result[i][j] is the series for metric i and model key j, so the helper must return
            // series in the same order as cks.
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
            // Any fetch or conversion failure is rethrown unchecked, which stops this resolution
            // in execute.
            throw new RuntimeException(e);
        }
        return values;
    }

    /**
     * Reads one multi-series per metric from the TSDB, each call finishing before the next. All
     * keys of a metric share one timestamp array.
     */
    private Map<ModelKey, Map<String, List<MetricPointUI>>> fetchFromTsdb(List<ModelKey> modelKeys, String[] metricNames, int resolution) {
        List<MultiSeriesInfo> result = new ArrayList<>();
        List<ConfigKey> cks = modelKeys.stream().map(x -> new ConfigKey(x.getCustomerId(), x.getObjectType(), x.getObjectId())).collect(Collectors.toList());
        for (String metricName : metricNames) {
            result.add(metricsHelper.fetchMultiSeriesFromTsdb(cks, metricName, resolution, tsf, DEFAULT_VALUE));
        }

        Map<ModelKey, Map<String, List<MetricPointUI>>> values = new HashMap<>();
        try {
            int i = 0;
            for (String metric : metricNames) {
                MultiSeriesInfo multiSeries = result.get(i);
                int j = 0;
                for (ModelKey mk : modelKeys) {
                    List<MetricPointUI> ui = new ArrayList<>();
                    for (int k = 0; k < multiSeries.getTimestamps().length; k++) {
                        // Row j of the value matrix belongs to the j-th model key, in the order
                        // used to build cks.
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
     * Builds pretty-printed JSON shaped as resultList → {modelKey, metricsMap}, where each
     * metricsMap key is "metric.resolution". Points equal to DEFAULT_VALUE are left out and
     * counted; for example, values [0,7,0] give one {timestamp, value} entry followed by
     * {noDataPoints: 2}.
     */
    private String populateMetricResponse(Map<ModelKey, Map<String, List<MetricPointUI>>> points, int resolution) {
        JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
        Map<String, Object> jsonConfig = new HashMap<>();
        jsonConfig.put(JsonGenerator.PRETTY_PRINTING, Boolean.TRUE);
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
                metricsMap.add(metric + '.' + resolution, metricPoints);
            }
            mkJson.add("metricsMap", metricsMap);
            resultList.add(mkJson);
        }
        jsonBuilder.add("resultList", resultList);
        StringWriter sw = new StringWriter();
        Json.createWriterFactory(jsonConfig).createWriter(sw).write(jsonBuilder.build());
        return sw.toString();
    }

    @Override
    public Command getCommand() {
        return Command.migrate_metrics;
    }

    public static void main(String[] args) throws Exception {
        // Standalone entry point: builds command state on a PSQL config store and hands the
        // arguments to doWork, which drives option parsing, init and execute.
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new MigrateMetrics(new CommandState(configStore));
        command.doWork(args);
    }

}
