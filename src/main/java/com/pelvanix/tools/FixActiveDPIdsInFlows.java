/*
 * Re-stores one customer's flow records through FlowStoreProgramHelper. main parses the command
 * line and builds the config store, a ResourceManager-backed SearchUtils, an executor and the
 * helper, and it can load flow model keys from a file. execute takes those keys, or, if none were
 * loaded, the results of a search for flows with activeDPIds set, and runs doWork for each key on
 * the pool. doWork reads the flow as of timestamp ts and stores it again with an ACTIVE trigger
 * when forced, or when its last activity equals Long.MAX_VALUE. Every store call shares the ts and
 * minActivity fixed once in main.
 */
package com.pelvanix.tools;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.pelvanix.common.Clock;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.diff.ProtoMessageDiffer;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.denormalized.FlowInfoDO;
import com.pelvanix.model.flow.base.TriggerType;
import com.pelvanix.programs.flow.FlowDiffProcessor;
import com.pelvanix.programs.flow.FlowStoreProgramHelper;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.query.runner.DocIds;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.ESIndexerConfig;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FixActiveDPIdsInFlows {

    private static final Logger logger = LoggerFactory.getLogger(FixActiveDPIdsInFlows.class.getName());

    /**
     * This query runs only when no model key file supplied keys, and the maxDocIds option caps its
     * hits.
     */
    private static final String FULL_QUERY = "flows where activeDPIds is set";

    private static final String CUSTOMER_ID = "cid";
    private static final String MAX_DOC_IDS = "maxDocIds";
    private static final String MODEL_KEY_FILE = "mkFile";
    private static final String FORCED = "forced";
    /**
     * When maxDocIds is absent, this value caps both search hit limits.
     */
    private static final int DEFAULT_NUM_RECORD = 200000;

    private final int cid;
    private final ConfigStore configStore;
    private final long ts;
    private final FlowStoreProgramHelper flowStoreProgramHelper;
    private final boolean forced;
    /**
     * Holds the keys read from the model key file. An empty set makes execute fall back to search.
     */
    private final Set<ModelKey> flowMks;
    private final SearchUtils searchUtils;
    private final ListeningExecutorService pool;
    /**
     * This is the lower activity bound passed to storeFlow; main sets it thirty days before ts.
     */
    private final long minActivity;

    public FixActiveDPIdsInFlows(int cid, ConfigStore configStore, long ts,
                                 FlowStoreProgramHelper flowStoreProgramHelper,
                                 SearchUtils searchUtils, ListeningExecutorService pool,
                                 Set<ModelKey> flowMks, boolean forced, long minActivity) {
        this.cid = cid;
        this.configStore = configStore;
        this.ts = ts;
        this.flowStoreProgramHelper = flowStoreProgramHelper;
        this.searchUtils = searchUtils;
        this.pool = pool;
        this.flowMks = flowMks;
        this.forced = forced;
        this.minActivity = minActivity;
    }

    private void execute() {
        try {
            //If modelKey file is present then all subsequent processing will be done on it
            Set<ModelKey> targetFlowMks = NullOrEmpty.isTrue(flowMks) ? search() : flowMks;
            logger.info("Number of Target Flows: " + targetFlowMks.size());
            List<ListenableFuture<?>> tasks = new ArrayList<>();
            for (ModelKey flowMk : targetFlowMks) {
                tasks.add(pool.submit(() -> {
                    doWork(flowMk);
                }));
            }
            // successfulAsList waits until every task has ended and does not fail when one task
            // fails. doWork also catches its own exceptions, so one bad flow only produces a log
            // line.
            Futures.successfulAsList(tasks).get();
        } catch (Exception e) {
            logger.error("Error in fixing activeDPIds in closed flows for cid {}", cid, e);
        }
    }

    private void doWork(ModelKey flowMk) {
        try {
            // The flow is read as of ts, the same timestamp given to storeFlow, and the read
            // version is passed along with the rebuilt flow. A missing flow or value is skipped
            // without logging.
            ConfigStore.ValueWithVersion<FlowInfoDO> flow = ConfigStoreUtils.retrieveDenormObjectWithTime(configStore, flowMk, FlowInfoDO.newBuilder(), ts).get();
            if(flow == null || flow.value == null) {
                return;
            }
            // Without forced, a flow is rewritten only if lastActivity is set and equals
            // Long.MAX_VALUE; every other flow is left untouched.
            if (forced || (flow.value.hasLastActivity() && flow.value.getLastActivity() == Long.MAX_VALUE)) {
                flowStoreProgramHelper.storeFlow(flowMk, flow.value.toBuilder(), null, ts,
                        flow.version, minActivity, false, TriggerType.ACTIVE);
            }
        } catch (Exception e) {
            logger.error("Error in processing flow {}", flowMk, e);
        }
    }

    private Set<ModelKey> search() {
        try {
            DocIds elements = SearchUtils.queryResultToDocIds(searchUtils.runSearch(cid, FULL_QUERY)).get();
            // A null or empty result, or any failure of the query, yields an empty set, and
            // execute then submits no tasks.
            if (!DocIds.isNullOrEmpty(elements)) {
                return DocIds.toMksSet(elements);
            }
        } catch (Exception e) {
            logger.error("Error in getting modelKeys from search query {}", FULL_QUERY, e);
        }
        return Collections.emptySet();
    }

    public static void main(String[] args) throws Exception {

        Options options = new Options();
        options.addOption(CUSTOMER_ID, true, "Customer Id of Tenant");
        options.addOption(MODEL_KEY_FILE, true, "This is optional parameter. File path where in each line modelKeys are mentioned. In each line one model key should be present");
        options.addOption(MAX_DOC_IDS, true, "This is optional parameter to override Max doc ids. Default value is " + DEFAULT_NUM_RECORD);
        options.addOption(FORCED, false, "This is optional option. If this is passed then it will forcefully finalize the flow. Default is false");

        CommandLine cmd = new BasicParser().parse(options, args);
        // cid is the only required option. Without it, the help text is printed and the process
        // exits with 1.
        if (!cmd.hasOption(CUSTOMER_ID)) {
            HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp("FixActiveDPIdsInFlows will clear out the activeDPIds is flow in closed", options);
            System.exit(1);
        }

        int cid = 0;
        try {
            // A non-numeric cid prints the rejected value and exits with 1.
            cid = Integer.parseInt(cmd.getOptionValue(CUSTOMER_ID));
        } catch (NumberFormatException e) {
            System.out.println(String.format("Please provide valid customerId: [%s]", cmd.getOptionValue(CUSTOMER_ID)));
            System.exit(1);
        }

        try {
            boolean forced = cmd.hasOption(FORCED);
            String configStoreType = System.getProperty("configStoreType");
            // The configStoreType system property picks the store type by enum name and defaults
            // to MEMORY when unset or empty. An unknown name throws from valueOf and lands in the
            // catch below, which exits with 1.
            ConfigStoreFactory.StoreType storeType = NullOrEmpty.isFalse(configStoreType) ?
                    ConfigStoreFactory.StoreType.valueOf(configStoreType) :
                    ConfigStoreFactory.StoreType.MEMORY;


            // A non-numeric maxDocIds also throws into the catch below.
            int maxRecord = cmd.hasOption(MAX_DOC_IDS) ? Integer.parseInt(cmd.getOptionValue(MAX_DOC_IDS)) : DEFAULT_NUM_RECORD;
            System.out.println("StoreType: " + storeType);
            System.out.println("MaxRecord: " + maxRecord);

            // Flows are read and written through this store, while search runs against the store
            // held by the ResourceManager.
            ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(storeType);

            ESIndexerConfig esConfig = new ConfigurationLoader().getESConfig();
            ResourceManager resourceManager = new ResourceManager(storeType, MetricStoreFactory.StoreType.MEMORY, esConfig);

            SearchUtils searchUtils = new SearchUtils(resourceManager.getDataModel(), resourceManager.getSchema(),
                    resourceManager.getConfigStore(), resourceManager.getMetricStore(), resourceManager.getEsClient(),
                    true);
            // The same limit caps both hits fetched with model keys and hits per shard without
            // them, 200000 each by default.
            searchUtils.setMaxHitsFetchMk(maxRecord);
            searchUtils.setMaxHitsNoMkPerShard(maxRecord);

            Set<ModelKey> flowMks = new HashSet<>();
            if (cmd.hasOption(MODEL_KEY_FILE)) {
                String mkFilePath = cmd.getOptionValue(MODEL_KEY_FILE);
                File file = new File(mkFilePath);
                if (!file.exists()) {
                    logger.error("Please provide the valid modelKey file path {}", mkFilePath);
                }
                List<String> lines = FileUtils.readLines(file);

                if (NullOrEmpty.isFalse(lines)) {
                    // Each line must hold one model key. A line that ModelKey.create rejects is
                    // logged and skipped, and the HashSet drops repeated keys.
                    for (String line : lines) {
                        try {
                            flowMks.add(ModelKey.create(line));
                        } catch (Exception e) {
                            logger.error("Please provide one modelKey per line {}", line);
                        }
                    }
                }
            }

            ListeningExecutorService pool = PelvanixExecutors.instance().getFixedSizeExecutor("command-framework-exec");
            long ts = Clock.instance().getCurrentTimeMillis();
            DataModel dataModel = DataModelFactory.createFromResources();
            FlowStoreProgramHelper flowStoreProgramHelper = new FlowStoreProgramHelper(configStore, new ProtoMessageDiffer(), new FlowDiffProcessor(dataModel), 1, logger);
            // Thirty days is 2,592,000,000 ms, so with ts at 3,000,000,000, minActivity is
            // 407,200,000.
            long minActivity = ts - TimeUnit.DAYS.toMillis(30);
            FixActiveDPIdsInFlows tool = new FixActiveDPIdsInFlows(
                    cid, configStore, ts, flowStoreProgramHelper,
                    searchUtils, pool, flowMks, forced, minActivity);
            tool.execute();
        } catch (Exception e) {
            // Any other exception during setup lands here and is reported with its cause; the tool
            // exits with 1.
            logger.error("Error in running FixActiveDPIdsInFlows for customerId [{}]", cmd.getOptionValue(CUSTOMER_ID), e);
            System.out.println(String.format("Error in running FixActiveDPIdsInFlows for customerId [%s]: %s", cmd.getOptionValue(CUSTOMER_ID), e));
            System.exit(1);
        }
    }
}
