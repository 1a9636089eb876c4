/*
 * Command-line tool that collects endpoint IP model keys for one customer and loads each endpoint.
 * When an endpoint's list of numbered network interfaces is null or empty, the tool reports it,
 * and in doOp mode it deletes both the canonical and the denormalized record. main validates the
 * options, builds the session, thread pool and search helper, then takes one path: processAll
 * walks the whole IPv4 range, execute resolves keys from a subnet, or processEIPs handles keys
 * given directly. Every path ends in process, run on the shared pool, and each batch of tasks is
 * awaited with successfulAsList, so a failed task does not stop the rest.
 */
package com.pelvanix.tools;

import com.google.common.collect.Sets;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.pelvanix.common.Clock;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.EndpointIPEntity;
import com.pelvanix.model.core.IpAddress;
import com.pelvanix.model.core.Layer3Domain;
import com.pelvanix.model.core.system.GuidUtils;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.denormalized.IPAddressType;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.net.util.SubnetUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Finds IP endpoints (by subnet, by model key or all of them), checks their numbered network
 * interfaces and deletes the endpoints that have none.
 */
public class CloseEIPs {
    /**
     * Option names parsed by main; each one takes a value except ALL, which is a plain flag.
     */
    private static final String CID = "cid";
    private static final String EIP_MK = "eipMK";
    private static final String FETCH_MODE = "fm";
    private static final String MODE = "m";
    private static final String SUBNET = "s";
    private static final String MAX_EIPS = "n";
    private static final String ALL = "all";

    /**
     * Query template used in search fetch mode, filled with the subnet's CIDR text.
     */
    private static final String EIP_QUERY = "IP Endpoint where IP Address = %s";

    private final Logger logger = LoggerFactory.getLogger(CloseEIPs.class.getName());
    /**
     * Shared debug context passed to the canonical delete in process.
     */
    private static final DebugContext ctx = DebugContext.create(CloseEIPs.class.getName());

    private final ISession session;
    private final SessionUtils sessionUtils;
    private final SearchUtils searchUtils;
    private final ListeningExecutorService pool;
    private final int cid;
    /**
     * print only reports endpoints to delete; doOp also deletes them.
     */
    private final UtilityMode opMode;
    private final FetchMode mode;

    /**
     * Chooses how execute finds keys: search runs EIP_QUERY, while db derives a key from each
     * address in the subnet.
     */
    private enum FetchMode {
        search, db
    }

    private CloseEIPs(int cid, ISession session, ListeningExecutorService pool,
                      SearchUtils searchUtils, UtilityMode opMode, FetchMode mode) {
        this.cid = cid;
        this.session = session;
        // SessionUtils wraps the same session, so key lookups, loads and deletes all go through
        // one session.
        this.sessionUtils = new SessionUtils(session);
        this.pool = pool;
        this.searchUtils = searchUtils;
        this.opMode = opMode;
        this.mode = mode;
    }

    /**
     * Resolves endpoint keys for the subnet with the configured fetch mode and processes them. A
     * null or empty result returns early, and any exception is logged rather than thrown, so main
     * still exits with status 0.
     */
    public void execute(IpAddress ip) {
        try {
            System.out.println("Start Deleting EIP for cid: " + cid);
            Set<ModelKey> eipMks = getEipMks(ip);
            if (NullOrEmpty.isTrue(eipMks)) {
                System.out.println("Do Nothing:: No EIP Found for customer :" + cid);
                return;
            }

            System.out.println("# of EIPs to be deleted: " + eipMks.size());
            processEIPs(eipMks);
            System.out.println("Done Deleting EIP for cid: " + cid);
        } catch (Exception e) {
            logger.error("Error in cleaning null nics reference from eips for customer {}", cid, e);
        }
    }

    private Set<ModelKey> getEipMks(IpAddress ip) throws Exception {
        // Any mode other than search, which here means db, goes to the database lookup.
        switch (mode) {
            case search:
                return search(ip);
            default:
                return db(ip);
        }
    }

    /**
     * Needs the customer's default Layer3 domain, because endpoint GUIDs are built from its object
     * id; without that domain, no keys are returned.
     */
    private Set<ModelKey> db(IpAddress ip) throws Exception {
        ModelKey defaultDomainMk = sessionUtils.getModelKey(cid, Layer3Domain.DEFAULT_DOMAIN, ObjectType.LAYER3_DOMAIN);
        if (defaultDomainMk == null) {
            System.out.println("Default domain not find for cid: " + cid);
            return Collections.emptySet();
        }

        boolean fetchAll = "0.0.0.0/0".equals(ip.getCidr());
        if (fetchAll) {
            return Sets.newHashSet(session.getAllModelKeys(cid, ObjectType.ENDPOINT_IP_ENTITY, BaseCoreEntity.PropertyName._canonical.name()).get());
        }

        return getEipMks(ip, defaultDomainMk);
    }

    /**
     * Submits one pool task per address in the subnet. Each task builds that address's endpoint
     * GUID in the default domain and adds the key if one exists. The concurrent set lets tasks add
     * without locking, and successfulAsList waits for all of them, keeping the keys from the tasks
     * that succeeded.
     */
    private Set<ModelKey> getEipMks(IpAddress ip, ModelKey defaultDomainMk) throws InterruptedException, ExecutionException {

        IpAddressStartEnd ipStartEnd = getIpStartEnd(ip);
        List<ListenableFuture<?>> eipMkTasks = new java.util.ArrayList<>();
        Set<ModelKey> eipMks = Sets.newConcurrentHashSet();

        for (long start = ipStartEnd.startIp; start <= ipStartEnd.endIp; start++) {
            final String eipIP = IpAddressUtils.longToIp(start);
            eipMkTasks.add(pool.submit(() -> {
                String eipGuid = GuidUtils.getIPEntityGuid(eipIP, IPAddressType.ENDPOINT, defaultDomainMk.getObjectId());
                ModelKey eipMk = sessionUtils.getModelKey(cid, eipGuid, ObjectType.ENDPOINT_IP_ENTITY);
                if (eipMk != null) {
                    eipMks.add(eipMk);
                }
            }));
        }

        Futures.successfulAsList(eipMkTasks).get();

        return eipMks;
    }

    /**
     * With the inclusive host count, the low and high addresses are the network and broadcast
     * addresses, so the whole CIDR block is scanned. Both ends are turned into longs so they can
     * drive a numeric loop.
     */
    private IpAddressStartEnd getIpStartEnd(IpAddress ip) {
        SubnetUtils subnetUtils = new SubnetUtils(ip.getCidr());
        subnetUtils.setInclusiveHostCount(true);
        SubnetUtils.SubnetInfo info = subnetUtils.getInfo();
        return new IpAddressStartEnd(IpAddressUtils.ipToLong(info.getLowAddress()), IpAddressUtils.ipToLong(info.getHighAddress()));
    }

    /**
     * Runs the endpoint query for the subnet and turns the matching documents into model keys; the
     * hit count is capped by the limits main sets from -n. Errors and empty results both give an
     * empty set, which execute reports as nothing found.
     */
    private Set<ModelKey> search(IpAddress ip) {
        try {
            ListenableFuture<SearchUtils.QueryResult> resultF = searchUtils.runSearch(cid,
                    String.format(EIP_QUERY, ip.getCidr()));

            DocIds elements = SearchUtils.queryResultToDocIds(resultF).get();
            if (!DocIds.isNullOrEmpty(elements)) {
                return DocIds.toMksSet(elements);
            }
        } catch (Exception e) {
            logger.error("Error in searching eips for customer {}", cid, e);
        }

        return Collections.emptySet();
    }

    /**
     * Processes every key in parallel on the pool and blocks until all tasks finish; process
     * catches its own exceptions, so one bad endpoint does not affect the others.
     */
    private void processEIPs(Set<ModelKey> eipMks) throws Exception {
        System.out.println(String.format("# of EIPs to process [%d] for customer [%d]", eipMks.size(), cid));

        List<ListenableFuture<?>> tasks = new ArrayList<>();

        for (ModelKey eipMk : eipMks) {
            tasks.add(pool.submit(() -> {
                process(eipMk);
            }));
        }

        Futures.successfulAsList(tasks).get();
    }

    /**
     * Loads the canonical endpoint, and a missing one is logged and skipped. An endpoint with a
     * null or empty numbered interface list is printed, and it is deleted only in doOp mode.
     */
    private void process(ModelKey eipMk) {
        try {
            EndpointIPEntity eip = (EndpointIPEntity) session.get(eipMk, BaseCoreEntity.PropertyName._canonical.name()).get();

            if (eip == null) {
                logger.info("EIP is Null {}", eipMk);
                return;
            }

            if (NullOrEmpty.isTrue(eip.getNumberedNetworkInterfaces())) {
                System.out.println("EIP to delete: " + eipMk);
                if (opMode == UtilityMode.doOp) {
                    // Deletes the canonical entity, then the denormalized record by key, so
                    // neither form of the endpoint is left behind.
                    session.delete(eip, BaseCoreEntity.PropertyName._canonical.name(), ctx);
                    session.delete(eipMk, BaseCoreEntity.PropertyName._denorm.name());
                }
            }
        } catch (Exception e) {
            logger.error("Error in processing eip {}", eipMk, e);
        }
    }

    /**
     * Parses and cross-checks the options, exiting with status 1 on a missing cid or on
     * conflicting choices. Then it builds the storage, pool and search objects and runs exactly
     * one processing path.
     */
    public static void main(String[] args) throws Exception {
        Options options = new Options();
        options.addOption(CID, true, "Customer Id for which EIP clean is required. Usage: -cid <CUST_ID> Example: -cid 10000");
        options.addOption(EIP_MK, true, "This is Optional Field. If this is provided then tool will run only for those EIPs. To run this tool either -eipMK or -s is mandatory. Usage: -eipMk <COMMA_SEPERATED_EIP_MKS> Example: -eipMk 10000:541:12345 ");
        options.addOption(FETCH_MODE, true, "This is Optional Field. Supported values are: search, db. By default it uses db. Usage -fm <db|search>");
        options.addOption(MODE, true, "This is Optional Field. Supported values are: print, doOp. By default it uses print. Usage -m <print|doOp>");
        options.addOption(SUBNET, true, "This is Optional Field. If this is provided the only EIP of that subnet will be cleaned. To run this tool either -eipMK or -s is mandatory. Usage: -s <Subnet> Example: -s 0.0.0.0/24");
        options.addOption(MAX_EIPS, true, "This is Optional Field. If this provided then search will fail if number of EIPs are greater than this value. Default is 8000000. Usage: -n 100000");
        options.addOption(ALL, false, "This is Optional parameter. If this provided then it will process all the physical ip endpoints. This is supported with db mode only. Usage -all");

        CommandLine cmd = new BasicParser().parse(options, args);

        int cid;
        final boolean all;
        final FetchMode mode;
        Set<ModelKey> eipMks;

        if (!cmd.hasOption(CID)) {
            new HelpFormatter().printHelp(CloseEIPs.class.getName(), options);
            System.exit(1);
        }

        try {
            // A non-numeric cid is rethrown with the bad value in the message, which ends the run.
            cid = Integer.parseInt(cmd.getOptionValue(CID));
        } catch (Exception e) {
            throw new RuntimeException(String.format("Please provide valid customerId [%s]", cmd.getOptionValue(CID)));
        }

        all = cmd.hasOption(ALL);
        mode = cmd.hasOption(FETCH_MODE) ? FetchMode.valueOf(cmd.getOptionValue(FETCH_MODE)) : FetchMode.db;

        // -all enumerates addresses directly, so it cannot be combined with search mode.
        if (all && mode == FetchMode.search) {
            System.out.println("[-all] is supported with FetchMode db ONLY. Usage -fm db with -all");
            System.exit(1);
        }

        if (cmd.hasOption(SUBNET) && cmd.hasOption(EIP_MK)) {
            System.out.println("Both [-s] and [-eipMk] are provided. Only provide either of these two options to run the tool");
            System.exit(1);
        }

        if (all && (cmd.hasOption(SUBNET) || cmd.hasOption(EIP_MK))) {
            System.out.println("If [-all] is passed then no need to pass [-s] and [-eipMK]");
            System.exit(1);
        }

        // After these checks, exactly one of -all, -s or -eipMK is present.
        if (!all && !cmd.hasOption(SUBNET) && !cmd.hasOption(EIP_MK)) {
            System.out.println("Please provide either [-s] or [-eipMK] option to run this tool");
            System.exit(1);
        }

        eipMks = new HashSet<>();
        if (cmd.hasOption(EIP_MK)) {
            // The parsed keys land in a set, so duplicate keys collapse before each string becomes
            // a ModelKey.
            Set<String> mks = CommandUtils.processModelKeys(cmd.getOptionValue(EIP_MK));
            if (NullOrEmpty.isFalse(mks)) {
                eipMks.addAll(mks.stream().map(ModelKey::create).collect(Collectors.toSet()));
            }
        }

        IpAddress ip = null;
        if (cmd.hasOption(SUBNET)) {
            try {
                String subnet = cmd.getOptionValue(SUBNET);
                if (!IpAddressUtils.isIPv4CIDR(subnet)) {
                    throw new RuntimeException();
                }

                String[] ipLength = subnet.split("/");
                if (ipLength.length != 2) {
                    throw new RuntimeException();
                }
                ip = IpAddress.create(ipLength[0], Integer.parseInt(ipLength[1]), IPAddressType.ENDPOINT);
            } catch (Exception e) {
                throw new RuntimeException(String.format("Please provide valid subnet [%s]. It should be in cidr format.", cmd.getOptionValue(SUBNET)));
            }
        }

        // The default cap of 8000000 hits applies to both search limits set below.
        int maxEips = (cmd.hasOption(MAX_EIPS) ? Integer.parseInt(cmd.getOptionValue(MAX_EIPS)) : 8000000);

        UtilityMode opMode = cmd.hasOption(MODE) ? UtilityMode.valueOf(cmd.getOptionValue(MODE)) : UtilityMode.print;

        System.out.println(String.format("Starting for cid [%d] in fetch mode: [%s]", cid, mode));

        ConfigStoreFactory.StoreType storeType = ConfigStoreFactory.StoreType.PSQL;

        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(storeType);
        DataModel dataModel = DataModelFactory.createFromResources();
        // The session reads object versions as of the tool's start time.
        ISession session = SessionFactory.getInstance().getVersionMaxTimeSession(configStore, dataModel, Clock.instance().getCurrentTimeMillis());
        ListeningExecutorService pool = PelvanixExecutors.instance().getFixedSizeExecutor("command-framework-exec");

        ESIndexerConfig esConfig = new ConfigurationLoader().getESConfig();
        ResourceManager resourceManager = new ResourceManager(storeType, MetricStoreFactory.StoreType.MEMORY, esConfig);

        SearchUtils searchUtils = new SearchUtils(resourceManager.getDataModel(), resourceManager.getSchema(),
                resourceManager.getConfigStore(), resourceManager.getMetricStore(),
                resourceManager.getEsClient(), true);

        searchUtils.setMaxHitsFetchMk(maxEips);
        searchUtils.setMaxHitsNoMkPerShard(maxEips);

        CloseEIPs tool = new CloseEIPs(cid, session, pool, searchUtils, opMode, mode);

        // The order of paths follows the checks above: -all, then subnet, then explicit keys. The
        // last branch runs only when -eipMK parsed to no keys.
        if (all) {
            tool.processAll();
        } else if (ip != null) {
            tool.execute(ip);
        } else if (NullOrEmpty.isFalse(eipMks)) {
            tool.processEIPs(eipMks);
        } else {
            System.out.println("Neither valid subnet nor valid ip endpoint mks are provided to run this tool. Hence skipping the processing");
        }

        // Exits with status 0 even when execute or process only logged an error.
        System.exit(0);
    }

    private void processAll() throws Exception {
        long startIp = IpAddressUtils.ipToLong("0.0.0.1");
        long endIp = IpAddressUtils.ipToLong("255.255.255.254");

        ModelKey defaultDomainMk = sessionUtils.getModelKey(cid, Layer3Domain.DEFAULT_DOMAIN, ObjectType.LAYER3_DOMAIN);
        if (defaultDomainMk == null) {
            System.out.println("Default domain not find for cid: " + cid);
            return;
        }

        List<ListenableFuture<?>> tasks = new ArrayList<>();

        for (long ip = startIp; ip <= endIp; ip++) {
            final String eipIP = IpAddressUtils.longToIp(ip);

            tasks.add(pool.submit(() -> {
                processEip(eipIP, defaultDomainMk);
            }));

            // Wait for each /16 block to finish before queuing the next one.
            if ((ip & 0xFFFF) == 0xFFFF) {
                Futures.successfulAsList(tasks).get();
                tasks.clear();
            }
        }

        Futures.successfulAsList(tasks).get();
    }

    /**
     * Does the same GUID-to-key lookup as the db subnet path, but for one address. An address with
     * no endpoint returns without work, and errors are logged for that address only.
     */
    private void processEip(String eipIP, ModelKey defaultDomainMk) {
        try {
            String eipGuid = GuidUtils.getIPEntityGuid(eipIP, IPAddressType.ENDPOINT, defaultDomainMk.getObjectId());
            ModelKey eipMk = sessionUtils.getModelKey(cid, eipGuid, ObjectType.ENDPOINT_IP_ENTITY);
            if (eipMk == null) {
                return;
            }
            process(eipMk);
        } catch (Exception e) {
            logger.error("Error in processing ip {}", eipIP);
        }
    }

    /**
     * Inclusive numeric bounds of a subnet; toString shows them as dotted addresses again.
     */
    private static final class IpAddressStartEnd {
        private final long startIp;
        private final long endIp;

        private IpAddressStartEnd(long startIp, long endIp) {
            this.startIp = startIp;
            this.endIp = endIp;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            IpAddressStartEnd that = (IpAddressStartEnd) o;
            return startIp == that.startIp &&
                    endIp == that.endIp;
        }

        @Override
        public int hashCode() {
            return Objects.hash(startIp, endIp);
        }

        @Override
        public String toString() {
            return "IpAddressStartEnd{" +
                    "startIp=" + IpAddressUtils.longToIp(startIp) +
                    ", endIp=" + IpAddressUtils.longToIp(endIp) +
                    '}';
        }
    }
}
