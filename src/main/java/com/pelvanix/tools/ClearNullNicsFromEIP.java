/*
 * Command-line tool that, for one customer, removes numbered network interface references from
 * endpoint IP entities when a reference is null or points to an entity that no longer exists. main
 * parses options and builds the session, data model, thread pool and search helper. It then either
 * runs execute, which fetches keys by a database scan or a search, or hands explicitly given keys
 * straight to processEIPs. processEIPs submits one pool task per key, and each task runs process
 * and adds to the shared concurrent changedEipMks set. In doOp mode the tasks store or delete
 * entities and a denorm then runs over the changed keys; in print mode nothing is written and the
 * keys are only printed.
 */
package com.pelvanix.tools;

import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.pelvanix.common.Clock;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.EndpointIPEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.query.SearchUtils;
import com.pelvanix.query.runner.DocIds;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.DebugContext;
import com.pelvanix.storage.ESIndexerConfig;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.session.SessionUtils;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.platform.datamodel.RunDenorm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClearNullNicsFromEIP {

    private static final String CID = "cid";
    private static final String EIP_MK = "eipMK";
    private static final String FETCH_MODE = "fm";
    private static final String MODE = "m";

    /**
     * Query text sent to SearchUtils when the fetch mode is search.
     */
    private static final String EIP_QUERY = "ip endpoint";

    private final Logger logger = LoggerFactory.getLogger(ClearNullNicsFromEIP.class.getName());
    /**
     * Shared by every store and delete call made by the pool tasks.
     */
    private static final DebugContext ctx = DebugContext.create(ClearNullNicsFromEIP.class.getName());

    private final ISession session;
    private final DataModel dataModel;
    private final SessionUtils sessionUtils;
    private final SearchUtils searchUtils;
    private final ListeningExecutorService pool;
    private final int cid;
    private final UtilityMode opMode;
    private final FetchMode mode;

    /**
     * Selects how execute finds keys; main defaults to db.
     */
    private enum FetchMode {
        search, db
    }

    /**
     * Concurrent because pool threads add to it at the same time; it is only read after every task
     * has finished.
     */
    private final Set<ModelKey> changedEipMks = Sets.newConcurrentHashSet();

    private ClearNullNicsFromEIP(int cid, ISession session, DataModel dataModel, ListeningExecutorService pool,
            SearchUtils searchUtils, UtilityMode opMode, FetchMode mode) {
        this.cid = cid;
        this.session = session;
        this.dataModel = dataModel;
        // Wraps the same session and is used for the per-reference existence checks.
        this.sessionUtils = new SessionUtils(session);
        this.pool = pool;
        this.searchUtils = searchUtils;
        this.opMode = opMode;
        this.mode = mode;
    }

    /**
     * Catches every exception and only logs it, so a failure here still lets main exit with status
     * 0.
     */
    public void execute() {
        try {
            System.out.println("Start cleaning up null ref of nics in eip for customer: " + cid);
            Iterable<ModelKey> eipMks = getEipMks();
            if (NullOrEmpty.isTrue(eipMks)) {
                System.out.println("Do Nothing:: No EIP Found for customer :" + cid);
                return;
            }

            processEIPs(eipMks);
            System.out.println("Done cleaning up null ref of nics in eip for customer: " + cid);
        } catch (Exception e) {
            logger.error("Error in cleaning null nics reference from eips for customer {}", cid, e);
        }
    }

    private Iterable<ModelKey> getEipMks() throws Exception {
        // Any value other than search falls through to the full key scan.
        switch (mode) {
            case search:
                return search();
            case db:
            default:
                // Blocks until all keys of the endpoint IP type under the _canonical property are
                // returned.
                return session.getAllModelKeys(cid, ObjectType.ENDPOINT_IP_ENTITY,
                        BaseCoreEntity.PropertyName._canonical.name()).get();
        }
    }

    /**
     * Returns an empty set when the search fails or finds nothing, so execute reports both cases
     * as "No EIP Found".
     */
    private Set<ModelKey> search() {
        try {
            ListenableFuture<SearchUtils.QueryResult> resultF = searchUtils.runSearch(cid, EIP_QUERY);
            DocIds elements = SearchUtils.queryResultToDocIds(resultF).get();
            if (!DocIds.isNullOrEmpty(elements)) {
                return DocIds.toMksSet(elements);
            }
        } catch (Exception e) {
            logger.error("Error in searching eips for customer {}", cid, e);
        }
        return Collections.emptySet();
    }

    private void processEIPs(Iterable<ModelKey> eipMks) throws Exception {
        // Iterables.size walks the whole iterable once just for the count, and the loop below
        // walks it again.
        System.out.println(String.format("# of EIPs to process [%d] for customer [%d]", Iterables.size(eipMks), cid));
        List<ListenableFuture<?>> tasks = new ArrayList<>();
        for (ModelKey eipMk : eipMks) {
            tasks.add(pool.submit(() -> {
                process(eipMk);
            }));
        }

        // successfulAsList waits for every task and does not fail if one task fails; process also
        // catches its own exceptions, so the count below covers only the keys that changed.
        Futures.successfulAsList(tasks).get();
        System.out.println("# of Changed EIPs: " + changedEipMks.size());

        // Only doOp writes the denorm; print mode lists the keys that would change.
        if (opMode == UtilityMode.doOp) {
            runDenormOfChangedEIPs();
        } else {
            System.out.println("Changed EIP MKs: " + changedEipMks);
        }
    }

    private void runDenormOfChangedEIPs() throws Exception {
        if (NullOrEmpty.isTrue(changedEipMks)) {
            return;
        }
        System.out.println("Running denorm for # of eips: " + changedEipMks.size());
        RunDenorm runDenorm = new RunDenorm(session.getConfigStore(), dataModel);
        // Builds RunDenorm arguments from the changed keys, e.g. keys 10000:541:1 and 10000:541:2
        // become "-mk 10000:541:1,10000:541:2", with set order not fixed.
        runDenorm.doWork(new String[] {"-cid", String.valueOf(cid), "-m", "doOp", "-mk",
                StringUtils.join(changedEipMks, ',')});
    }

    private void process(ModelKey eipMk) {
        try {
            // Reads the _canonical copy; a missing entity comes back as null and is skipped below.
            EndpointIPEntity eip = (EndpointIPEntity) session.get(eipMk, BaseCoreEntity.PropertyName._canonical.name())
                    .get();
            if (eip == null) {
                logger.info("EIP is Null {}", eipMk);
                return;
            }

            // An entity without references is left alone and not counted as changed.
            if (NullOrEmpty.isTrue(eip.getNumberedNetworkInterfaces())) {
                logger.debug("No NICs attached on EIP {}", eipMk);
                return;
            }

            // A HashSet collapses equal references, but duplicates alone do not set changed, so
            // they are only dropped when another reference is invalid.
            Set<Reference> validNics = new HashSet<>();
            boolean changed = false;
            for (Reference r : eip.getNumberedNetworkInterfaces()) {
                if (r == null) {
                    changed = true;
                    continue;
                }

                // One existence lookup per non-null reference.
                boolean exist = sessionUtils.checkEntityExistence(r);
                if (!exist) {
                    changed = true;
                    continue;
                }

                validNics.add(r);
            }

            // Example: references [A, null, B] where B no longer exists give validNics {A} and
            // changed true, so the entity is stored with only A; if every reference is invalid,
            // validNics is empty and the whole entity is deleted.
            if (changed) {
                if (opMode == UtilityMode.doOp) {
                    // Set before either branch, so both store and delete receive the filtered
                    // entity.
                    eip.setNumberedNetworkInterfaces(validNics);
                    if (NullOrEmpty.isTrue(validNics)) {
                        session.delete(eip, BaseCoreEntity.PropertyName._canonical.name(), ctx);
                    } else {
                        session.store(cid, BaseCoreEntity.PropertyName._canonical.name(), eip, ctx);
                    }
                }
                // Recorded in both modes so print mode can report what doOp would change.
                changedEipMks.add(eipMk);
            }
        } catch (Exception e) {
            logger.error("Error in processing eip {}", eipMk, e);
        }
    }

    public static void main(String[] args) throws Exception {
        Options options = new Options();
        options.addOption(CID, true, "Customer Id for which EIP clean is required. Usage: -" + CID + " <CUST_ID> " +
                "Example: -" + CID + " 10000");

        options.addOption(EIP_MK, true, "This is Optional Field. If this is provided then tool will run only for " +
                "those EIPs. Usage: -eipMk <COMMA_SEPERATED_EIP_MKS> Example: -eipMk " +
                "10000:541:12345 ");

        options.addOption(FETCH_MODE, true, "This is Optional Field. Supported values are: search, db. By default it" +
                " uses db. Usage -" + FETCH_MODE + " <db|search>");

        options.addOption(MODE, true, "This is Optional Field. Supported values are: print, doOp. By default it uses" +
                " print. Usage -" + MODE + " <print|doOp>");

        // Only cid is required; every other option is checked later.
        CommandLine cmd = new BasicParser().parse(options, args);
        // Without cid, prints usage and exits with status 1.
        if (!cmd.hasOption(CID)) {
            new HelpFormatter().printHelp(ClearNullNicsFromEIP.class.getName(), options);
            System.exit(1);
        }

        int cid;
        try {
            // A non-numeric value is rethrown as a RuntimeException that quotes the given text.
            cid = Integer.parseInt(cmd.getOptionValue(CID));
        } catch (Exception e) {
            throw new RuntimeException(String.format("Please provide valid customerId [%s]", cmd.getOptionValue(CID)));
        }

        Set<ModelKey> eipMks = new HashSet<>();

        if (cmd.hasOption(EIP_MK)) {
            // CommandUtils splits the comma-separated value, and each key is built with
            // ModelKey::create.
            Set<String> mks = CommandUtils.processModelKeys(cmd.getOptionValue(EIP_MK));
            if (NullOrEmpty.isFalse(mks)) {
                eipMks.addAll(mks.stream().map(ModelKey::create).collect(Collectors.toSet()));
            }
        }

        // valueOf matches the enum names exactly, so an unknown or differently cased value throws
        // IllegalArgumentException.
        FetchMode mode = cmd.hasOption(FETCH_MODE) ? FetchMode.valueOf(cmd.getOptionValue(FETCH_MODE)) : FetchMode.db;
        UtilityMode opMode = cmd.hasOption(MODE) ? UtilityMode.valueOf(cmd.getOptionValue(MODE)) : UtilityMode.print;
        System.out.println(String.format("Starting for cid [%d] in fetch mode: [%s]", cid, mode));

        // PSQL is used both for the session's config store and for the ResourceManager.
        ConfigStoreFactory.StoreType storeType = ConfigStoreFactory.StoreType.PSQL;
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(storeType);
        DataModel dataModel = DataModelFactory.createFromResources();
        // The session reads data as of the current clock time.
        ISession session = SessionFactory.getInstance().getVersionMaxTimeSession(configStore, dataModel,
                Clock.instance().getCurrentTimeMillis());
        ListeningExecutorService pool = PelvanixExecutors.instance().getFixedSizeExecutor("command-framework-exec");
        ESIndexerConfig esConfig = new ConfigurationLoader().getESConfig();
        ResourceManager resourceManager = new ResourceManager(storeType, MetricStoreFactory.StoreType.MEMORY, esConfig);
        // Built in both fetch modes, although only search mode uses it.
        SearchUtils searchUtils = new SearchUtils(resourceManager.getDataModel(), resourceManager.getSchema(),
                resourceManager.getConfigStore(), resourceManager.getMetricStore(), resourceManager.getEsClient(), true);
        ClearNullNicsFromEIP tool = new ClearNullNicsFromEIP(cid, session, dataModel, pool, searchUtils, opMode, mode);

        // With no explicit keys, execute fetches them; otherwise processEIPs runs directly,
        // skipping the fetch mode and execute's catch, so its exceptions reach the caller of main.
        if (NullOrEmpty.isTrue(eipMks)) {
            tool.execute();
        } else {
            tool.processEIPs(eipMks);
        }
        // Ends the process with status 0 once processing returns, including when execute only
        // logged an error.
        System.exit(0);
    }
}
