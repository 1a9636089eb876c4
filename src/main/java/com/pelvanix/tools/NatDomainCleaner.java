/*
 * Deletes a customer's layer-3 domains that no NAT-enabled logical router points to. Candidates
 * are all domain keys minus the valid ones, and FetchMode picks whether both sets come from search
 * queries or from the session's model-key listings. Valid keys come from loading routers in
 * parallel on the shared pool and keeping the domain key of each NAT-enabled router. Each
 * candidate is then deleted on the same pool. Its canonical NsxFlowContext is cleaned through
 * Layer3DomainUtils and removed unless it is the default domain, and its denormalized record is
 * removed after that.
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
import com.pelvanix.model.core.Layer3Domain;
import com.pelvanix.model.core.routing.LogicalRouter;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vmware.nsx.core.NsxFlowContext;
import com.pelvanix.programs.utils.DomainUniqueIdService;
import com.pelvanix.programs.utils.Layer3DomainUtils;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Execute:
 *
 * java -cp tools-0.001-SNAPSHOT.jar com.pelvanix.tools.NatDomainCleaner <CUSTOMER_ID>
 *
 * OR
 *
 * java -cp tools-0.001-SNAPSHOT.jar com.pelvanix.tools.NatDomainCleaner <CUSTOMER_ID> <search or db>
 */
public class NatDomainCleaner {

    private static final Logger logger = LoggerFactory.getLogger(NatDomainCleaner.class.getName());
    private static final DebugContext ctx = DebugContext.create(NatDomainCleaner.class.getName());
    /**
     * These query strings are used only in search mode. The first finds the routers that mark
     * domains as valid, and the second the full set of domains to check.
     */
    private static final String NAT_ENABLED_VRF = "vrf where nat enabled = true";
    private static final String NAT = "nat";

    private final int cid;
    private final FetchMode mode;
    private final ISession session;
    private final SearchUtils searchUtils;
    private final Layer3DomainUtils layer3DomainUtils;
    /**
     * One pool runs both the parallel router lookups and the parallel deletions.
     */
    private final ListeningExecutorService pool;

    /**
     * The constant names are the exact values accepted as the second argument, since main parses
     * it with valueOf.
     */
    private enum FetchMode {
        search, db;
    }

    private NatDomainCleaner(int cid, FetchMode mode, ISession session, SearchUtils searchUtils,
            ListeningExecutorService pool) {
        this.cid = cid;
        this.mode = mode;
        this.session = session;
        // Built from the same session the deletions use, with a domain id service taken from that
        // session's config store.
        layer3DomainUtils = new Layer3DomainUtils(cid, session,
                DomainUniqueIdService.getInstance(session.getConfigStore()));
        this.searchUtils = searchUtils;
        this.pool = pool;
    }

    public static void main(String[] args) throws Exception {

        // With no arguments main prints usage and exits with status 0 before opening any store.
        if (args == null || args.length == 0) {
            System.out.println("Fetch Mode by default is search");
            System.out.println("Usage: java -cp tools-0.001-SNAPSHOT.jar com.pelvanix.tools.NatDomainCleaner <CUSTOMER_ID>");
            System.out.println("Usage: java -cp tools-0.001-SNAPSHOT.jar com.pelvanix.tools.NatDomainCleaner <CUSTOMER_ID> <search|db>");
            System.exit(0);
        }

        // The session reads and deletes through a PSQL config store. Search instead goes through a
        // ResourceManager built for PSQL config and in-memory metrics.
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        DataModel dataModel = DataModelFactory.createFromResources();

        ISession session = SessionFactory.getInstance().getInitTimeSession(configStore, dataModel,
                Clock.instance().getCurrentTimeMillis());

        ListeningExecutorService pool = PelvanixExecutors.instance().getFixedSizeExecutor("command-framework-exec");

        // A non-numeric customer id throws NumberFormatException before any lookup.
        int cid = Integer.parseInt(args[0]);
        // args[1] sets the mode only when there are exactly two arguments. valueOf is
        // case-sensitive, so "DB" throws IllegalArgumentException, and three or more arguments
        // fall back to search.
        FetchMode mode = (args.length == 2 && NullOrEmpty.isFalse(args[1])) ? FetchMode.valueOf(args[1])
                : FetchMode.search;

        ESIndexerConfig esConfig = new ConfigurationLoader().getESConfig();
        ResourceManager resourceManager = new ResourceManager(ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY,
                esConfig);
        SearchUtils searchUtils = new SearchUtils(resourceManager.getDataModel(), resourceManager.getSchema(), resourceManager.getConfigStore(), resourceManager.getMetricStore(), resourceManager.getEsClient(), true);

        NatDomainCleaner cleaner = new NatDomainCleaner(cid, mode, session, searchUtils, pool);

        cleaner.execute();
    }

    private void execute() {
        try {
            // A failed search or router lookup is rethrown into the catch below, so the run stops
            // before anything is deleted.
            Set<ModelKey> candidates = getCandidates();

            if (NullOrEmpty.isTrue(candidates)) {
                System.out.println("No Invalid Nat Domains found for cid: " + this.cid);
                return;
            }

            List<ListenableFuture<?>> tasks = new ArrayList<>();

            // Each deletion runs on the pool; deleteDomain catches its own errors, so one failure
            // leaves the others running.
            for (ModelKey domainMk : candidates) {
                tasks.add(this.pool.submit(() -> {
                    deleteDomain(domainMk);
                }));
            }

            // successfulAsList waits for every deletion without failing on any single one. The
            // catch only logs, so main ends normally even on error.
            Futures.successfulAsList(tasks).get();
        } catch (Exception e) {
            logger.error("Error running in nat domain cleaner for cid: {}", this.cid, e);
        }
    }

    private void deleteDomain(ModelKey domainMk) {
        try {
            System.out.println("Start deleting domain: " + domainMk);

            // Loads the domain's canonical record; a record of another type throws
            // ClassCastException, which the catch below logs.
            NsxFlowContext nsxFlowContext = (NsxFlowContext) this.session
                    .get(domainMk, BaseCoreEntity.PropertyName._canonical.name()).get();

            // The default domain and a missing canonical record skip cleanup, but the denormalized
            // record below is still deleted.
            if (nsxFlowContext != null && !Layer3Domain.DEFAULT_DOMAIN.equals(nsxFlowContext.getObjectGuid())) {
                this.layer3DomainUtils.cleanLayer3Domain(nsxFlowContext);
                this.session.delete(nsxFlowContext, BaseCoreEntity.PropertyName._canonical.name(), ctx);
            }

            this.session.delete(domainMk, BaseCoreEntity.PropertyName._denorm.name());

            System.out.println("Successfully deleted domain: " + domainMk);
        } catch (Exception e) {
            logger.error("Error in deleting domain {}", domainMk, e);
        }
    }

    /**
     * Example: all {A, B, C} and valid {B} give candidates {A, C}. An empty valid set makes every
     * domain a candidate; a failed search or lookup throws instead.
     */
    private Set<ModelKey> getCandidates() throws Exception {
        Set<ModelKey> allDomainMKs = getAllDomainMks();
        Set<ModelKey> validDomainMks = getValidDomainMks();

        // Sets.difference returns an unmodifiable view over both sets rather than a copy; execute
        // only iterates it.
        return Sets.difference(allDomainMKs, validDomainMks);
    }

    private Set<ModelKey> getValidDomainMks() throws Exception {
        // Both switches treat any mode other than db as search.
        switch (mode) {
        case db:
            return getValidDomainsFromDb();
        case search:
        default:
            return getValidDomainsFromSearch();
        }
    }

    private Set<ModelKey> getAllDomainMks() throws Exception {
        switch (mode) {
        case db:
            return getAllDomainsFromDb();
        case search:
        default:
            return getAllDomainsFromSearch();
        }
    }

    private Set<ModelKey> getValidDomainsFromSearch() throws Exception {
        Set<ModelKey> natEnabledVrfMks = search(NAT_ENABLED_VRF);

        if (NullOrEmpty.isTrue(natEnabledVrfMks)) {
            return Collections.emptySet();
        }

        return getNatDomainForVrfs(natEnabledVrfMks);
    }

    private Set<ModelKey> getValidDomainsFromDb() throws Exception {
        // Loads every logical router, not only NAT-enabled ones; getNatDomainForVrfs keeps only
        // those whose isNatEnabled is true.
        Iterable<ModelKey> vrfMks = (Iterable) this.session
                .getAllModelKeys(cid, ObjectType.LOGICAL_ROUTER, BaseCoreEntity.PropertyName._canonical.name()).get();

        if (NullOrEmpty.isTrue(vrfMks)) {
            return Collections.emptySet();
        }

        return getNatDomainForVrfs(vrfMks);
    }

    private Set<ModelKey> getAllDomainsFromSearch() {
        return search(NAT);
    }

    private Set<ModelKey> getAllDomainsFromDb() throws Exception {
        Iterable<ModelKey> domainMks = (Iterable) this.session
                .getAllModelKeys(cid, ObjectType.LAYER3_DOMAIN, BaseCoreEntity.PropertyName._canonical.name()).get();

        if (NullOrEmpty.isTrue(domainMks)) {
            return Collections.emptySet();
        }

        // Copies the iterable into a HashSet so that Sets.difference gets a Set.
        return Sets.newHashSet(domainMks);
    }

    /**
     * Returns an empty set, never null, on an empty result. Errors are logged and rethrown.
     */
    private Set<ModelKey> search(String query) {
        try {
            ListenableFuture<SearchUtils.QueryResult> resultF = this.searchUtils.runSearch(this.cid, query);
            DocIds elements = (DocIds) SearchUtils.queryResultToDocIds(resultF).get();

            if (!DocIds.isNullOrEmpty(elements)) {
                return DocIds.toMksSet(elements);
            }
        } catch (Exception e) {
            logger.error("Error in search for customer {}, query {}", this.cid, query, e);
            // The unchecked wrapper carries the failure up to execute's catch, so a broken query
            // ends the run instead of passing as an empty result.
            throw new RuntimeException(e);
        }

        return Collections.emptySet();
    }

    private Set<ModelKey> getNatDomainForVrfs(Iterable<ModelKey> natEnabledVrfMks) throws Exception {
        if (NullOrEmpty.isTrue(natEnabledVrfMks)) {
            return Collections.emptySet();
        }

        // A concurrent set, because pool threads add to it in parallel.
        Set<ModelKey> validDomainMks = Sets.newConcurrentHashSet();

        List<ListenableFuture<?>> tasks = new ArrayList<>();
        for (ModelKey natEnabledVrfMk : natEnabledVrfMks) {
            tasks.add(this.pool.submit(() -> {
                try {
                    LogicalRouter vrf = (LogicalRouter) this.session
                            .get(natEnabledVrfMk, BaseCoreEntity.PropertyName._canonical.name()).get();

                    // NAT is checked again on the loaded router, which db mode relies on because
                    // it passes in every router. Routers without a layer-3 domain add nothing.
                    if (vrf != null && vrf.getLayer3Domain() != null && vrf.isNatEnabled()) {
                        validDomainMks.add(vrf.getLayer3Domain().getModelKey());
                    }
                } catch (Exception e) {
                    logger.error("Error in find nat domain for vrf {}", natEnabledVrfMk, e);
                    throw new RuntimeException(e);
                }
            }));
        }

        // A lookup that fails is logged and fails the whole run, so no domain is wrongly deleted.
        Futures.allAsList(tasks).get();

        // Routers that share a domain add its key only once, because the set drops duplicates.
        return validDomainMks;
    }
}
